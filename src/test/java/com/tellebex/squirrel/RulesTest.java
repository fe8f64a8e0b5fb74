/*
 * Unit tests of the app's shared rules: how AppUtils.handleErrors treats a server error list, how
 * AppUtils.joinErrorMessages builds the message, and how the two OkHttp interceptors save and send
 * the session cookie. Error lists are parsed by Gson from single-quoted JSON, which its lenient
 * reader accepts. Requests go through a real OkHttpClient whose last interceptor answers in place
 * of the network.
 */
package com.tellebex.squirrel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellebex.squirrel.app.prefs.PrefsManager;
import com.tellebex.squirrel.app.util.AppUtils;
import com.tellebex.squirrel.model.ErrorInfo;
import com.tellebex.squirrel.modules.login.view.LoginActivity;
import com.tellebex.squirrel.network.CookieInterceptor;
import com.tellebex.squirrel.network.SetCookieInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static List<ErrorInfo> errors(String json) {
        return new Gson().fromJson(json, new TypeToken<List<ErrorInfo>>() { }.getType());
    }

    private static Intent next() {
        // Removes the next recorded activity start, so calls walk the queue and null means none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void notLoginCodesClearCookieAndOpenLoginOnce() throws Exception {
        LoginActivity handler = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both a lower-case and an upper-case not-login code are tried. The list's second entry
        // repeats user_not_login, so the single LoginActivity start checked below shows that
        // several not-login errors in one list open login only once.
        for (String code : new String[]{"user_not_login", "TEACHER_NOT_LOGIN"}) {
            // Stored again on every pass because handleErrors clears it.
            PrefsManager.getInstance().putString("cookies", "session=1;");
            // The messages of all entries are returned joined by a slash, here a then b.
            assertEquals("a/b", AppUtils.handleErrors(handler, errors(
                    "[{'err_no':'" + code + "','err_msg':'a'},{'err_no':'user_not_login','err_msg':'b'}]")));
            assertNull(PrefsManager.getInstance().getString("cookies", null));
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
            assertNull(next());
        }

        PrefsManager.getInstance().putString("cookies", "session=1;");
        // Any other code only returns its message: the cookie stays and no activity starts.
        assertEquals("c", AppUtils.handleErrors(handler, errors("[{'err_no':'code_invalid','err_msg':'c'}]")));
        assertEquals("session=1;", PrefsManager.getInstance().getString("cookies", null));
        assertEquals("", AppUtils.handleErrors(handler, errors("[]")));
        assertNull(next());
    }

    @Test
    public void joinErrorMessagesSeparatesWithSlash() {
        // An entry without err_msg adds the text null, so no entry is dropped and the separators
        // stay in place. An empty list gives an empty string.
        assertEquals("a/null/b", AppUtils.joinErrorMessages(errors("[{'err_msg':'a'},{},{'err_msg':'b'}]")));
        assertEquals("", AppUtils.joinErrorMessages(errors("[]")));
    }

    /** Sends one request through the interceptor to a network stand-in that answers with the given Set-Cookie headers. */
    private static Request send(Interceptor interceptor, String url, String... setCookies) throws Exception {
        // A one-element array lets the lambda record the request, since a lambda can capture only
        // effectively final locals.
        final Request[] sent = new Request[1];
        // Interceptors run in the order they are added, so the tested one sees the request first
        // and the response last. The second never calls proceed, so no socket is opened.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(chain -> {
            sent[0] = chain.request();
            Response.Builder response = new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(MediaType.get("application/json"), "{}"));
            for (String setCookie : setCookies) {
                response.addHeader("Set-Cookie", setCookie);
            }
            return response.build();
        }).build();
        // The call runs synchronously, so sent[0] is set when execute returns, and close releases
        // the body.
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        return sent[0];
    }

    @Test
    public void setCookieIsStoredFromSigninOnly() throws Exception {
        // From each Set-Cookie header, the part before the first semicolon is kept and a semicolon
        // is added after it: "a=1; Path=/" and "b=2" give a=1;b=2;.
        send(new SetCookieInterceptor(), "http://h/app/auth/signin", "a=1; Path=/", "b=2");
        assertEquals("a=1;b=2;", PrefsManager.getInstance().getString("cookies", null));
        // A signin reply without Set-Cookie leaves the stored value as it was, and cookies from
        // any other path are ignored.
        send(new SetCookieInterceptor(), "http://h/app/auth/signin");
        send(new SetCookieInterceptor(), "http://h/app/schedules", "c=3");
        assertEquals("a=1;b=2;", PrefsManager.getInstance().getString("cookies", null));
    }

    @Test
    public void cookieHeaderCarriesTheStoredSession() throws Exception {
        assertNull(send(new CookieInterceptor(), "http://h/app/schedules").header("Cookie"));
        // The stored string goes out unchanged, attributes included. When nothing is stored, no
        // Cookie header is added.
        PrefsManager.getInstance().putString("cookies", "a=1; Path=/;");
        assertEquals("a=1; Path=/;", send(new CookieInterceptor(), "http://h/app/schedules").header("Cookie"));
    }
}
