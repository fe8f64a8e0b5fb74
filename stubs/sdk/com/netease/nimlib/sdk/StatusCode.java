// Stand-in for the NetEase NIM SDK (not served): the online status that observers are told.
package com.netease.nimlib.sdk;

public enum StatusCode {
    LOGINED,
    /**
     * The SDK has more statuses, such as UNLOGIN and LOGINING.
     */
    KICKOUT
}
