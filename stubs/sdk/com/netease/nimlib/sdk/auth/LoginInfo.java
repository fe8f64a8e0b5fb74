// Stand-in for the NetEase NIM SDK (not served): an account and its token.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    final String account;
    final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }
}
