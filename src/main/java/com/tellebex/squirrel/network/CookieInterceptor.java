/*
 * Adds the saved "cookies" preference as a Cookie header on each outgoing request, and leaves the
 * request unchanged when nothing is stored. The value is read on every call, so cookies saved by
 * SetCookieInterceptor or removed by AppUtils.handleErrors take effect on the next request.
 */
package com.tellebex.squirrel.network;

import android.util.Log;

import java.io.IOException;

import com.tellebex.squirrel.app.prefs.PrefsManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();

        // Requires PrefsManager.init, done in BaseApplication, before the first request.
        String cookies = PrefsManager.getInstance().getString("cookies", null);
        if(cookies !=null) {
            requestBuilder.addHeader("Cookie", cookies);

            Log.v("OkHttp", "Adding Header: Cookie");
        }
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
