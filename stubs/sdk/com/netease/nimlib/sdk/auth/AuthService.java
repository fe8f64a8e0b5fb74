// Stand-in for the NetEase NIM SDK (not served): sign-in is not rebuilt. Any non-empty account with a
// non-empty token signs in (code 200); anything else fails with 302. Logged under "AuthService".
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    private static LoginInfo current;

    /** The account signed in, or null: the AV chat stand-in joins rooms as it. */
    public static String account() {
        return current == null ? null : current.account;
    }

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.account) || TextUtils.isEmpty(info.token)) {
            Log.i("AuthService", "login failed " + info.account);
            return new InvocationFuture<>(null, 302);
        }
        current = info;
        Log.i("AuthService", "login " + info.account);
        // Only LOGINED is sent, while the SDK reports earlier steps, such as LOGINING, before it.
        AuthServiceObserver.notifyStatus(StatusCode.LOGINED);
        return new InvocationFuture<>(info, 200);
    }
}
