// Stand-in for the Agora RTC SDK (not served). No video engine or device is rebuilt: the engine
// keeps the state the app's calls set and logs each call under the tag "RtcEngine".
package io.agora.rtc;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    private static final String TAG = "RtcEngine";
    private static RtcEngine instance;

    private final String appId;
    private int channelProfile;
    private boolean videoEnabled;
    private boolean remoteAudioMuted;
    private boolean remoteVideoMuted;
    private boolean localAudioMuted;
    private VideoCanvas localCanvas;
    private String channel;

    private RtcEngine(String appId) {
        this.appId = appId;
    }

    /** One engine a process, as the SDK gives; the event handler is not used by this stand-in. */
    public static synchronized RtcEngine create(Context context, String appId, Object handler) {
        if (instance == null) {
            instance = new RtcEngine(appId);
        }
        Log.i(TAG, "create appId=" + appId);
        return instance;
    }

    public static synchronized void destroy() {
        Log.i(TAG, "destroy " + (instance == null ? "none" : instance.appId));
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        // A plain SurfaceView that nothing draws in, unlike the SDK's video view.
        Log.i(TAG, "CreateRendererView");
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        Log.i(TAG, "setChannelProfile " + profile);
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        Log.i(TAG, "enableVideo");
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        // Only logged, unlike the SDK, which sets resolution, frame rate and bitrate from the
        // profile.
        Log.i(TAG, "setVideoProfile " + profile + " " + swapWidthAndHeight);
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        Log.i(TAG, "muteAllRemoteAudioStreams " + muted);
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        remoteVideoMuted = muted;
        Log.i(TAG, "muteAllRemoteVideoStreams " + muted);
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        Log.i(TAG, "muteLocalAudioStream " + muted);
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        Log.i(TAG, "setupLocalVideo view=" + canvas.view.getClass().getSimpleName()
                + " attached=" + (canvas.view.getParent() != null));
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        channel = channelName;
        Log.i(TAG, "joinChannel " + channelName + " uid=" + uid + " localView=" + (localCanvas != null)
                + " profile=" + channelProfile
                + " video=" + videoEnabled + " remoteAudioMuted=" + remoteAudioMuted
                + " remoteVideoMuted=" + remoteVideoMuted + " localAudioMuted=" + localAudioMuted);
        // Always 0 here, as with every call, while the SDK returns a negative code on failure.
        return 0;
    }

    public int leaveChannel() {
        Log.i(TAG, "leaveChannel " + channel);
        channel = null;
        return 0;
    }
}
