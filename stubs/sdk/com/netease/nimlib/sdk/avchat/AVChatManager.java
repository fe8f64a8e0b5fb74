// Stand-in for the NetEase NIM SDK's AVChat (not served). No video engine, device or room server is
// rebuilt: it keeps the state the app's calls set and the rooms that exist in this process, and
// logs each call under the tag "AVChatManager". Results and events reach the app on the main thread.
package com.netease.nimlib.sdk.avchat;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AVChatManager {
    private static final String TAG = "AVChatManager";
    private static final AVChatManager INSTANCE = new AVChatManager();

    private final Set<String> rooms = new HashSet<>();
    private final List<AVChatStateObserver> observers = new ArrayList<>();
    private final Set<String> mutedVideo = new HashSet<>();
    private final Set<String> mutedAudio = new HashSet<>();
    private AVChatParameters parameters = new AVChatParameters();
    private boolean rtcEnabled;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean audience;
    private boolean localAudioMuted;
    private boolean speaker;
    private AVChatCameraCapturer capturer;
    private AVChatSurfaceViewRenderer localRender;
    private String room;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
        Log.i(TAG, "observeAVChatState " + register + " observers=" + observers.size());
    }

    /** A room name can be created once; creating it again fails with 417. */
    public void createRoom(final String roomName, String extraMessage, final AVChatCallback<AVChatChannelInfo> callback) {
        final boolean created = rooms.add(roomName);
        Log.i(TAG, "createRoom " + roomName + (created ? " created" : " exists"));
        NIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (created) {
                    callback.onSuccess(new AVChatChannelInfo());
                } else {
                    callback.onFailed(417);
                }
            }
        });
    }

    /** Joins a room that exists, as the signed-in account; any other fails with 404. */
    public void joinRoom2(final String roomName, AVChatType type, final AVChatCallback<AVChatData> callback) {
        final boolean exists = rooms.contains(roomName);
        if (exists) {
            room = roomName;
        }
        Log.i(TAG, "joinRoom2 " + roomName + " " + type + (exists ? " joined" : " missing")
                + " as " + AuthService.account() + " rtc=" + rtcEnabled + " video=" + videoEnabled
                + " preview=" + previewing + " capturer=" + (capturer != null)
                + " localRender=" + (localRender != null && localRender.getParent() != null)
                + " audience=" + audience + " localAudioMuted=" + localAudioMuted
                + " speaker=" + speaker + " parameters=" + parameters);
        NIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (!exists) {
                    callback.onFailed(404);
                    return;
                }
                callback.onSuccess(new AVChatData());
                for (AVChatStateObserver observer : new ArrayList<>(observers)) {
                    observer.onJoinedChannel(200, null, null, 0);
                }
            }
        });
    }

    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        // The callback is never called here, unlike the SDK, which reports the result of leaving
        // through it.
        Log.i(TAG, "leaveRoom2 " + roomName + " as " + AuthService.account());
        room = null;
        mutedVideo.clear();
        mutedAudio.clear();
    }

    public void enableRtc() {
        rtcEnabled = true;
        Log.i(TAG, "enableRtc");
    }

    public void enableVideo() {
        videoEnabled = true;
        Log.i(TAG, "enableVideo");
    }

    /** Leaving a room keeps the engine, camera and preview running until these are called. */
    public void stopVideoPreview() {
        previewing = false;
        Log.i(TAG, "stopVideoPreview");
    }

    public void disableVideo() {
        videoEnabled = false;
        Log.i(TAG, "disableVideo");
    }

    public void disableRtc() {
        rtcEnabled = false;
        capturer = null;
        localRender = null;
        Log.i(TAG, "disableRtc preview=" + previewing + " video=" + videoEnabled);
    }

    public void setParameters(AVChatParameters avChatParameters) {
        parameters = avChatParameters;
        Log.i(TAG, "setParameters " + avChatParameters);
    }

    public void setParameter(String key, Object value) {
        parameters.set(key, value);
        Log.i(TAG, "setParameter " + key + "=" + value);
    }

    public void setupVideoCapturer(AVChatCameraCapturer videoCapturer) {
        capturer = videoCapturer;
        Log.i(TAG, "setupVideoCapturer");
    }

    public void setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        // mirror and scalingType are only logged here, while the SDK applies them to how the local
        // stream is drawn.
        localRender = render;
        Log.i(TAG, "setupLocalVideoRender mirror=" + mirror + " scaling=" + scalingType);
    }

    public void startVideoPreview() {
        previewing = true;
        Log.i(TAG, "startVideoPreview");
    }

    public void enableAudienceRole(boolean enable) {
        audience = enable;
        Log.i(TAG, "enableAudienceRole " + enable);
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
        Log.i(TAG, "muteLocalAudio " + mute);
    }

    public void setSpeaker(boolean on) {
        speaker = on;
        Log.i(TAG, "setSpeaker " + on);
    }

    public void muteRemoteVideo(String account, boolean mute) {
        if (mute) {
            mutedVideo.add(account);
        } else {
            mutedVideo.remove(account);
        }
        Log.i(TAG, "muteRemoteVideo " + account + " " + mute + " in " + room + " mutedVideo=" + mutedVideo);
    }

    public void muteRemoteAudio(String account, boolean mute) {
        if (mute) {
            mutedAudio.add(account);
        } else {
            mutedAudio.remove(account);
        }
        Log.i(TAG, "muteRemoteAudio " + account + " " + mute + " in " + room + " mutedAudio=" + mutedAudio);
    }
}
