/*
 * Captures session cookies from sign-in responses. After the request completes, a response whose
 * URL contains /auth/signin and that carries Set-Cookie headers has its cookie pairs saved under
 * "cookies", replacing any earlier value. Every response is returned as received.
 */
package com.tellebex.squirrel.network;

import java.io.IOException;

import com.tellebex.squirrel.app.prefs.PrefsManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

public class SetCookieInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        HttpUrl url = originalResponse.request().url();

        // The check is a substring match on the whole URL, query included.
        if(url.toString().contains("/auth/signin")) {
            // A sign-in response without Set-Cookie headers keeps the cookies saved earlier.
            if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                StringBuffer buffer = new StringBuffer();

                // Each header's name=value is kept, without its attributes, then ";". For example,
                // "a=1; Path=/" and "b=2" become "a=1;b=2;".
                for (String header : originalResponse.headers("Set-Cookie")) {
                    buffer.append(header.split(";")[0]).append(";");
                }

                // putString commits synchronously, so the next request already reads the new
                // value.
                PrefsManager.getInstance().putString("cookies", buffer.toString());

            }
        }

        return originalResponse;
    }
}
