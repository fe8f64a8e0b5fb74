/*
 * Tests of the two classroom screens, each opened with the extras the schedule screen sets:
 * ClassroomActivity for Agora lessons and NimClassroomActivity for NIM lessons. ClassroomActivity
 * asks for RECORD_AUDIO with request code 22 and then CAMERA with 23, and it joins only when both
 * are granted. answer plays the user's reply to each request. The tests check what the video SDKs
 * were told by reading log lines under the tags RtcEngine, AVChatManager, AuthService and
 * AuthServiceObserver through ShadowLog.
 */
package com.tellebex.squirrel.modules.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.tellebex.squirrel.Host;
import com.tellebex.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {
    /** The intent that ScheduleActivity.openClassroom gives for lesson 1001. */
    private static Intent agora() {
        // user_id must be put as a long, since getLongExtra returns the default when the extra
        // holds another type.
        return new Intent(RuntimeEnvironment.getApplication(), ClassroomActivity.class)
                .putExtra("user_id", 20001L).putExtra("channel_name", "1001");
    }

    private static List<String> log(String tag) {
        // Collects only the message text of the entries for the tag, in logging order. ShadowLog
        // keeps entries across activities within a test until it is cleared.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Answers the pending permission request as the user would, checking what was asked. */
    private static void answer(Activity activity, String permission, int requestCode, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Checking the request code and the first permission proves the order: audio is asked
        // first, and camera only after audio is granted.
        assertEquals(requestCode, request.requestCode);
        assertEquals(permission, request.requestedPermissions[0]);
        // The grant is also recorded on the application, so later permission checks see it, as on
        // a device after the user allows.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        // Delivers the result straight to the activity, as the system does once the dialog closes.
        activity.onRequestPermissionsResult(requestCode, new String[]{permission},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void agoraClassroomJoinsOnceAudioAndCameraAreGrantedAndLeavesOnClose() {
        ActivityController<ClassroomActivity> controller = Robolectric.buildActivity(ClassroomActivity.class, agora()).setup();
        ClassroomActivity classroom = controller.get();
        answer(classroom, Manifest.permission.RECORD_AUDIO, 22, true);
        // No engine call follows an audio grant alone, because joining waits for the camera
        // answer.
        assertTrue(log("RtcEngine").isEmpty());
        answer(classroom, Manifest.permission.CAMERA, 23, true);

        assertTrue(log("RtcEngine").contains("create appId=YOUR_AGORA_APP_ID"));
        // The lesson id becomes the channel and the extra becomes the uid. Remote audio and video
        // and local audio all start muted.
        assertTrue(log("RtcEngine").contains("joinChannel 1001 uid=20001 localView=true profile=0 video=true"
                + " remoteAudioMuted=true remoteVideoMuted=true localAudioMuted=true"));
        ViewGroup container = classroom.findViewById(R.id.local_video_view_container);
        // The local preview is placed as the container's first child.
        assertTrue(container.getChildAt(0) instanceof SurfaceView);

        // Driving pause, stop and destroy runs the activity's teardown, which leaves the channel
        // and destroys the engine.
        controller.pause().stop().destroy();
        assertTrue(log("RtcEngine").contains("leaveChannel 1001"));
        assertTrue(log("RtcEngine").contains("destroy YOUR_AGORA_APP_ID"));
    }

    @Test
    public void permissionChainStopsAtADenialAndSkipsWhatIsHeld() {
        ActivityController<ClassroomActivity> denied = Robolectric.buildActivity(ClassroomActivity.class, agora()).setup();
        ClassroomActivity classroom = denied.get();
        // A denial finishes the activity with a toast that names the permission, and no further
        // request follows.
        answer(classroom, Manifest.permission.RECORD_AUDIO, 22, false);
        assertTrue(classroom.isFinishing());
        assertEquals("No permission for android.permission.RECORD_AUDIO", ShadowToast.getTextOfLatestToast());
        // The first activity is destroyed and the log cleared so its engine lines do not mix with
        // the next activity's.
        denied.pause().stop().destroy();
        ShadowLog.clear();

        classroom = Robolectric.buildActivity(ClassroomActivity.class, agora()).setup().get();
        answer(classroom, Manifest.permission.RECORD_AUDIO, 22, true);
        answer(classroom, Manifest.permission.CAMERA, 23, false);
        assertTrue(classroom.isFinishing());
        assertEquals("No permission for android.permission.CAMERA", ShadowToast.getTextOfLatestToast());
        // A camera denial after an audio grant still creates no engine.
        assertTrue(log("RtcEngine").isEmpty());

        // Permission state persists across activities within a test. Here audio is revoked while
        // the camera stays held, so the new activity asks only for audio and joins once it is
        // granted, showing that a permission already held is skipped.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        classroom = Robolectric.buildActivity(ClassroomActivity.class, agora()).setup().get();
        answer(classroom, Manifest.permission.RECORD_AUDIO, 22, true);
        assertTrue(log("RtcEngine").get(log("RtcEngine").size() - 1).startsWith("joinChannel 1001 uid=20001"));

        ShadowLog.clear();
        // With both permissions held, no request is made, the activity stays open, and the join
        // happens during setup.
        classroom = Robolectric.buildActivity(ClassroomActivity.class, agora()).setup().get();
        assertNull(shadowOf(classroom).getLastRequestedPermission());
        assertFalse(classroom.isFinishing());
        assertTrue(log("RtcEngine").get(log("RtcEngine").size() - 1).startsWith("joinChannel 1001 uid=20001"));
    }

    /** Opens the NIM classroom that ScheduleActivity.openNimClassroom gives, with both permissions held. */
    private static ActivityController<NimClassroomActivity> openNim(String channel) throws InterruptedException {
        // Both are granted up front, so the NIM screen goes straight to sign-in and joining
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NimClassroomActivity.class)
                .putExtra("username", "stu13800000001").putExtra("token", "tok-1002").putExtra("channel_name", channel);
        ActivityController<NimClassroomActivity> controller = Robolectric.buildActivity(NimClassroomActivity.class, intent).setup();
        // Sign-in and joining the room finish asynchronously, so the looper is settled until the
        // activity logs the join for this channel.
        Host.settle(() -> log("NimClassroomActivity").contains("Joined room " + channel));
        return controller;
    }

    @Test
    public void nimClassroomSignsInCreatesAndJoinsTheRoomAndMutesNewcomers() throws Exception {
        ActivityController<NimClassroomActivity> controller = openNim("1002");
        List<String> calls = log("AVChatManager");
        // The username and token from the extras sign in first. The room is then created and
        // joined with video, capture and local preview on, own audio muted and the speaker off.
        assertTrue(log("AuthService").contains("login stu13800000001"));
        assertTrue(calls.contains("createRoom 1002 created"));
        assertTrue(calls.get(calls.size() - 1).startsWith("joinRoom2 1002 VIDEO joined as stu13800000001 rtc=true"
                + " video=true preview=true capturer=true localRender=true audience=false localAudioMuted=true speaker=false"));
        ViewGroup container = controller.get().findViewById(R.id.local_video_view_container);
        // The NIM preview renderer sits as the container's first child.
        assertTrue(container.getChildAt(0) instanceof AVChatSurfaceViewRenderer);

        // The activity's state observer is called directly to simulate a remote user joining. Each
        // newcomer's video and audio are muted, and the muted sets appear in the log.
        controller.get().avChatStateObserver.onUserJoined("teacher1");
        assertTrue(log("AVChatManager").contains("muteRemoteVideo teacher1 true in 1002 mutedVideo=[teacher1]"));
        assertTrue(log("AVChatManager").contains("muteRemoteAudio teacher1 true in 1002 mutedAudio=[teacher1]"));

        controller.pause().stop().destroy();
        // Teardown leaves the room and turns RTC off, and removing the observers comes last, so
        // those are the final lines under their tags.
        assertTrue(log("AVChatManager").contains("leaveRoom2 1002 as stu13800000001"));
        assertTrue(log("AVChatManager").contains("disableRtc preview=false video=false"));
        assertTrue(log("AVChatManager").get(log("AVChatManager").size() - 1).startsWith("observeAVChatState false"));
        assertTrue(log("AuthServiceObserver").get(log("AuthServiceObserver").size() - 1).startsWith("observeOnlineStatus false"));
    }

    @Test
    public void nimRoomThatExistsIsJoined() throws Exception {
        // The first open creates room 2001. The second finds it still there and joins it anyway.
        openNim("2001").pause().stop().destroy();
        ShadowLog.clear();
        openNim("2001");
        assertTrue(log("AVChatManager").contains("createRoom 2001 exists"));
        assertTrue(log("AVChatManager").get(log("AVChatManager").size() - 1).startsWith("joinRoom2 2001 VIDEO joined"));
    }
}
