// Stand-in for the NetEase NIM SDK's AVChat (not served): the type the app's code names; no member is read.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
}
