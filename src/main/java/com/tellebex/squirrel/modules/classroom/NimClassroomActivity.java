/*
 * Video classroom screen on the NIM AVChat SDK. The base onCreate calls initData, which inflates
 * the layout, finds the local video container and reads the account, token and channel name. Once
 * permissions are granted, login registers the observers and signs in, success leads to
 * createRoom, and creating the room (or hitting code 417) leads to joinRoom. joinRoom first runs
 * setupAvChat, which starts the engine, camera and local preview, and then joins as a video room.
 * onDestroy leaves the room, shuts the engine down and unregisters the observers.
 */
package com.tellebex.squirrel.modules.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.tellebex.student.R;

import java.util.Map;

public class NimClassroomActivity extends ClassroomBaseActivity {
    private static final String TAG = NimClassroomActivity.class.getSimpleName();

    private String account;
    private String token;
    private String channelName;
    private FrameLayout localVideoContainer;

    /**
     * Online-status observer, registered in login through registerObservers.
     */
    Observer<StatusCode> kickoutObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode arg) {
            // Passes every online-status event on to onStatusChanged.
            onStatusChanged(arg);
        }

        public void onStatusChanged(StatusCode arg) {
            if (arg == StatusCode.KICKOUT) {

            }
        }
    };

    /**
     * 视频、语音通话过程中，事件监听类
     */
    AVChatStateObserver avChatStateObserver = new AVChatStateObserver() {
        @Override
        public void onAVRecordingCompletion(String s, String s1) {

        }

        @Override
        public void onAudioRecordingCompletion(String s) {

        }

        @Override
        public void onLowStorageSpaceWarning(long remainingCapacity) {

        }

        @Override
        public void onCallEstablished() {

        }

        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile, int retryCount) {

        }

        @Override
        public void onReportSpeaker(Map<String, Integer> map, int i) {

        }

        @Override
        public void onLeaveChannel() {

        }

        @Override
        public void onUserJoined(String account) {
            // Each remote participant's video and audio are muted on arrival, so none of their
            // media is played here.
            AVChatManager.getInstance().muteRemoteVideo(account, true);
            AVChatManager.getInstance().muteRemoteAudio(account, true);
        }

        @Override
        public void onUserLeave(String account, int event) {

        }

        @Override
        public void onProtocolIncompatible(int status) {

        }

        @Override
        public void onDisconnectServer() {

        }

        @Override
        public void onNetworkQuality(String user, int quality, AVChatNetworkStats stats) {

        }


        @Override
        public void onSessionStats(AVChatSessionStats stats) {

        }

        /**
         * 实时视频/音频数据监听
         */
        @Override
        public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
            return false;
        }
        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            // 视频
            return false;
        }


        @Override
        public void onVideoFrameResolutionChanged(String user, int width, int height, int rotate) {
        }


        @Override
        public void onLiveEvent(int event) {

        }

        @Override
        public void onTakeSnapshotResult(String account, boolean success, String file) {

        }

        @Override
        public void onConnectionTypeChanged(int netType) {

        }

        @Override
        public void onFirstVideoFrameRendered(final String user) {

        }
        @Override
        public void onFirstVideoFrameAvailable(String account) {

        }

        @Override
        public void onVideoFpsReported(String account, int fps) {

        }

        @Override
        public void onAudioMixingEvent(int i) {

        }


        @Override
        public void onDeviceEvent(int code, String reason) {

        }
        @Override
        public void onAudioDeviceChanged(int device) {

        }
    };

    private void  registerObservers(boolean register) {
        // The same flag registers or removes both observers: login passes true and onDestroy
        // passes false. Because both observers are fields, the two calls use the same instances.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
                kickoutObserver, register);
        AVChatManager.getInstance().observeAVChatState(avChatStateObserver, register); // 视频通话过程中，事件监听相应
    }

    private void createRoom() {
        // The channel name is passed as both the room name and the second argument.
        AVChatManager.getInstance().createRoom(channelName, channelName, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                // Joining happens only after room creation is answered, either from this success
                // or from the 417 branch of onFailed.
                joinRoom();
            }

            // Any other failure code, or an exception, leaves the activity without a room and says so.
            @Override
            public void onFailed(int code) {
                // 房间已存在时直接加入
                if(code == 417) {
                    joinRoom();
                } else {
                    showToast("Create room failed: " + code);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                // showToast posts to the UI thread, so these SDK callbacks can call it whatever
                // thread they arrive on.
                showToast("Create room failed: " + throwable);
            }
        });
    }

    private void joinRoom() {
        // The engine, camera and local preview are set up before joinRoom2, so the room is entered
        // with local video already running.
        setupAvChat();

        AVChatManager.getInstance().joinRoom2(channelName, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) {
                Log.d(TAG, "Joined room " + channelName);
            }

            @Override
            public void onFailed(int code) {
                // Join results are only logged, unlike login and room-creation failures, which
                // show a toast.
                Log.d(TAG, "Join room failed: " + code);
            }

            @Override
            public void onException(Throwable throwable) {
                Log.d(TAG, "Join room failed: " + throwable);
            }
        });
    }

    private void  setupAvChat() {
        AVChatManager.getInstance().enableRtc(); // RTC开启，初始化引擎

        AVChatManager.getInstance().enableVideo();

        AVChatParameters avChatParameters = new AVChatParameters();
        avChatParameters.set(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, true);
        avChatParameters.set(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, 1);
        AVChatManager.getInstance().setParameters(avChatParameters);

        //打开摄像头
        AVChatCameraCapturer videoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();

        // The capturer is set before startVideoPreview below, which starts receiving its frames.
        AVChatManager.getInstance().setupVideoCapturer(videoCapturer);

        AVChatSurfaceViewRenderer localRender = new AVChatSurfaceViewRenderer(this);
        // The renderer uses this activity as its context and is added to the container further
        // down.
        AVChatManager.getInstance().setupLocalVideoRender(localRender, false, 2);

        // 开始接收本地预览数据
        AVChatManager.getInstance().startVideoPreview();

        // 多人音视频模式下设置角色
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
        AVChatManager.getInstance().enableAudienceRole(false);

        // 本地视频小窗口渲染控制
        localVideoContainer.addView(localRender);

        // 默认关闭音频
        AVChatManager.getInstance().muteLocalAudio(true);

        // 关闭扬声器
        AVChatManager.getInstance().setSpeaker(false);
    }

    @Override
    protected void initData() {
        super.initData();
        setContentView(R.layout.activity_classroom);
        // The container is looked up once here so setupAvChat can add the renderer to it later.
        // initData runs before permissions are requested, so this happens first.
        localVideoContainer = findViewById(R.id.local_video_view_container);
        Intent intent = getIntent();
        // Missing extras leave these fields null, and login passes them to LoginInfo as they are.
        account = intent.getStringExtra("username");
        token = intent.getStringExtra("token");
        channelName = intent.getStringExtra("channel_name");
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Sign-in starts only after both permissions are held, so the camera is available when
        // setupAvChat runs.
        login();
    }

    void leaveRoom() {
        // No callback is passed, so the outcome of leaving is not observed.
        AVChatManager.getInstance().leaveRoom2(channelName, null);
    }

    void login() {
        // Observers are registered before the login request, so online-status changes during
        // sign-in reach kickoutObserver.
        registerObservers(true);
        LoginInfo info = new LoginInfo(account, token);

        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        createRoom();
                    }

                    // A login failure leaves the screen without a room and says so.
                    @Override
                    public void onFailed(int code) {
                        showToast("Login failed: " + code);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        showToast("Login failed: " + throwable);
                    }
                };
        // The login request is asynchronous: this method returns at once, and the rest of the flow
        // continues in the callback.
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the base onCreate runs; it calls initData and starts the permission chain that
        // leads to login.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These steps run even when login or joining never happened, for example after a denied
        // permission finishes the activity.
        leaveRoom();
        // Frees the camera and the engine that setupAvChat started.
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        AVChatManager.getInstance().disableRtc();
        // Unregistering last removes the same observer instances that login registered.
        registerObservers(false);
    }
}
