// Stand-in for the NetEase NIM SDK (not served): the client's entry point. It keeps the options it was
// started with and hands out the services the app asks for; each call is logged under "NIMClient".
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static SDKOptions options;

    static {
        SERVICES.put(AuthService.class, new AuthService());
        SERVICES.put(AuthServiceObserver.class, new AuthServiceObserver());
    }

    public static void init(Context context, LoginInfo autoLogin, SDKOptions sdkOptions) {
        // autoLogin is only logged here, while the SDK signs in with it during init, so no online
        // status follows init in this stub.
        options = sdkOptions;
        Log.i("NIMClient", "init storage=" + sdkOptions.sdkStorageRootPath + " autoLogin=" + (autoLogin != null));
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.get(clazz));
    }

    /** Callbacks reach the app on the main thread, as the SDK delivers them. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
