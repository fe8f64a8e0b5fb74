/*
 * Robolectric tests of how the app starts. The launcher intent resolves through the manifest to
 * ScheduleActivity, which sends the user on to LoginActivity when no session is stored. The login
 * screen's version label and the schedule title follow the stored server_type. Each test starts a
 * fresh ApiServer in setUp and stops it in tearDown, so requests from launched screens have a
 * server to reach.
 */
package com.tellebex.squirrel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tellebex.server.ApiServer;
import com.tellebex.squirrel.app.base.BaseApplication;
import com.tellebex.squirrel.app.prefs.PrefsManager;
import com.tellebex.squirrel.modules.login.view.LoginActivity;
import com.tellebex.squirrel.modules.schedule.view.ScheduleActivity;
import com.tellebex.student.R;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = Host.startServer();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void launcherOpensScheduleThenLoginWithoutSession() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // Confirms that crash reporting was set up with the configured Bugly app id before any
        // screen opens.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());

        Activity schedule = Host.launch(Host.launcher());
        assertTrue(schedule instanceof ScheduleActivity);
        // awaitStarted runs the main looper until the schedule screen records an activity start,
        // which here is the redirect to login because no session cookie is stored.
        Intent next = Host.awaitStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Host.launch(next);
        assertEquals("欢迎登录\nTellebex 学生", ((TextView) login.findViewById(R.id.login_title)).getText().toString());
        assertEquals("v1.0", ((TextView) login.findViewById(R.id.version_label)).getText().toString());
    }

    /** The stored server_type wins over the build type (debug here), and only "dev" means the dev server. */
    @Test
    public void serverTypeShowsInLabelAndTitle() throws Exception {
        // Each row holds the stored server_type (null leaves it unset), the expected version label
        // and the expected schedule title. The rows run in order in one test and the prefs value
        // is never cleared, so the null row must come first.
        String[][] cases = {{null, "v1.0", "今日课程dev"},
                {"dev", "v1.0-[http://student-dev.music-lessons.example/app/]", "今日课程dev"},
                {"prod", "v1.0", "今日课程"}};
        for (String[] c : cases) {
            if (c[0] != null) {
                PrefsManager.getInstance().putString("server_type", c[0]);
            }
            Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            assertEquals(c[1], ((TextView) login.findViewById(R.id.version_label)).getText().toString());
            // The title is read from a fresh launcher activity right after setup.
            assertEquals(c[2], ((TextView) Host.launch(Host.launcher()).findViewById(R.id.schedule_title)).getText().toString());
        }
    }
}
