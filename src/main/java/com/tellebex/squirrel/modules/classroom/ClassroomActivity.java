/*
 * Video classroom screen built on the Agora RtcEngine. The base onCreate calls initData, which
 * inflates the layout and reads the user id and channel name, then runs the permission chain. Once
 * audio and camera are granted, setupRtc creates and configures the engine, attaches a local
 * preview and joins the channel. Remote audio, remote video and local audio are muted, so local
 * video is the only unmuted stream. onDestroy leaves the channel and destroys the engine.
 */
package com.tellebex.squirrel.modules.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tellebex.student.R;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class ClassroomActivity extends ClassroomBaseActivity {
    private static final String TAG = ClassroomActivity .class.getSimpleName();
    private long userId;
    private String channelName;

    private RtcEngine rtcEngine;

    /**
     * The engine must exist and be configured before the preview is set up and the channel joined.
     */
    private void setupRtc() {
        createRtcEngine();
        configureEngine();

        setupLocalVideo();

        joinChannel();
    }

    private void createRtcEngine() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), null);
        }catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // A failed engine creation is rethrown, so the activity crashes instead of leaving
            // rtcEngine null for the later calls.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void configureEngine() {
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        rtcEngine.enableVideo();
        rtcEngine.setVideoProfile(40, false);
        rtcEngine.muteAllRemoteAudioStreams(true);
        rtcEngine.muteAllRemoteVideoStreams(true);

        rtcEngine.muteLocalAudioStream(true);
    }

    private void  setupLocalVideo() {
        FrameLayout container = findViewById(R.id.local_video_view_container);

        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        surface.setZOrderMediaOverlay(true);
        container.addView(surface);

        rtcEngine.setupLocalVideo(new VideoCanvas(surface, 3, 0));
    }

    private void  joinChannel() {
        // The long user id is narrowed to int, keeping only its low 32 bits: 4294967297 becomes 1.
        // A missing extra gives 0.
        rtcEngine.joinChannel(null, channelName, "Extra Optional Data", (int)userId);
    }

    private void leaveChannel() {
        // No engine exists when the permissions were denied or never answered.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The layout is inflated here because the base onCreate calls initData before requesting
        // permissions, so the video container exists by the time setupLocalVideo runs.
        setContentView(R.layout.activity_classroom);
        Intent intent = getIntent();
        userId = intent.getLongExtra("user_id", 0);
        channelName = intent.getStringExtra("channel_name");
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        setupRtc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        leaveChannel();
        RtcEngine.destroy();
        // Cleared after destroy so the field no longer refers to the released engine.
        rtcEngine = null;
    }
}
