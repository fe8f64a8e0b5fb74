// Stand-in for the NetEase NIM SDK's AVChat (not served): makes the camera capturer. No device is opened.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoCapturerFactory {
    public static AVChatCameraCapturer createCameraCapturer() {
        return new AVChatCameraCapturer();
    }
}
