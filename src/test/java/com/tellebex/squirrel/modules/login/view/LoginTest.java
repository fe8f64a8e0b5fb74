/*
 * Tests of the login screen against ApiServer: requesting a code, the 60 s countdown on the code
 * button, request failures, and sign-in. requestCode types the number, taps the button and settles
 * until the server holds a code for that number or a toast appears, so it returns on both success
 * and failure. api.sentCode exposes the code the server made, which lets a test sign in with it.
 */
package com.tellebex.squirrel.modules.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tellebex.server.ApiServer;
import com.tellebex.squirrel.Host;
import com.tellebex.squirrel.app.prefs.PrefsManager;
import com.tellebex.squirrel.modules.schedule.view.ScheduleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ApiServer api;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        api = Host.startServer();
        login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private void requestCode(String mobile) throws InterruptedException {
        // Reset so the settle condition sees only a toast from this request.
        ShadowToast.reset();
        login.account.setText(mobile);
        login.btnGetCode.performClick();
        // The button is disabled as soon as it is tapped, before any reply comes back.
        assertFalse(login.btnGetCode.isEnabled());
        Host.settle(() -> api.sentCode(mobile) != null || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void codeButtonCountsDownWhileTheCodeIsSent() throws Exception {
        requestCode("13800000001");
        assertEquals(6, api.sentCode("13800000001").length());
        assertEquals("60s", login.btnGetCode.getText().toString());
        // The looper runs on virtual time. One second takes the label from 60s to 59s, and 60 more
        // seconds end the countdown, restoring the idle label and the enabled button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", login.btnGetCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", login.btnGetCode.getText().toString());
        assertTrue(login.btnGetCode.isEnabled());
    }

    @Test
    public void codeRequestFailuresShowToastAndRestoreButton() throws Exception {
        // An empty number fails with a toast, and the button is enabled again at once with no
        // countdown.
        requestCode("");
        assertEquals("Mobile number is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(login.btnGetCode.isEnabled());
        assertEquals("获取验证码", login.btnGetCode.getText().toString());

        // With the server stopped, the request fails on the network and the general failure toast
        // shows.
        api.stop();
        requestCode("13800000001");
        assertEquals("send code failed", ShadowToast.getTextOfLatestToast());
        assertTrue(login.btnGetCode.isEnabled());
    }

    @Test
    public void signInStoresCookieAndOpensSchedule() throws Exception {
        requestCode("13800000001");
        String code = api.sentCode("13800000001");

        // Picks a six-digit code that cannot equal the one sent.
        login.code.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(com.tellebex.student.R.id.btn_login).performClick();
        Host.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A rejected code stores no cookie and keeps the screen open.
        assertNull(PrefsManager.getInstance().getString("cookies", null));

        login.code.setText(code);
        login.findViewById(com.tellebex.student.R.id.btn_login).performClick();
        Intent next = Host.awaitStarted();
        assertEquals(ScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The session from the signin reply is stored in the form name=value;.
        assertTrue(PrefsManager.getInstance().getString("cookies", "").matches("session=\\w+;"));
    }
}
