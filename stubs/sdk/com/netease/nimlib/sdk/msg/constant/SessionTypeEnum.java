// Stand-in for the NetEase NIM SDK (not served): the kind of a chat session.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Empty here, while the SDK's enum has P2P and Team among others.
 */
public enum SessionTypeEnum {
}
