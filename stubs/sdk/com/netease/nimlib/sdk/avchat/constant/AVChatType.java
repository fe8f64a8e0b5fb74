// Stand-in for the NetEase NIM SDK's AVChat (not served): the kind of a call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    /**
     * The SDK's AVChatType also has AUDIO.
     */
    VIDEO
}
