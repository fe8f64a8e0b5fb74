// Stand-in for the NetEase NIM SDK's AVChat (not served): the events of a call that an observer is told.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;

public interface AVChatStateObserver {
    void onAVRecordingCompletion(String account, String filePath);

    void onAudioRecordingCompletion(String filePath);

    void onLowStorageSpaceWarning(long availableSize);

    void onCallEstablished();

    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);

    void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy);

    void onLeaveChannel();

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onProtocolIncompatible(int status);

    void onDisconnectServer();

    void onNetworkQuality(String account, int quality, AVChatNetworkStats stats);

    void onSessionStats(AVChatSessionStats stats);

    boolean onAudioFrameFilter(AVChatAudioFrame frame);

    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);

    void onVideoFrameResolutionChanged(String account, int width, int height, int rotate);

    void onLiveEvent(int event);

    void onTakeSnapshotResult(String account, boolean success, String file);

    void onConnectionTypeChanged(int netType);

    void onFirstVideoFrameRendered(String account);

    void onFirstVideoFrameAvailable(String account);

    void onVideoFpsReported(String account, int fps);

    void onAudioMixingEvent(int event);

    void onDeviceEvent(int code, String desc);

    void onAudioDeviceChanged(int device);
}
