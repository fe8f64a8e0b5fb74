package com.tellebex.squirrel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tellebex.server.ApiServer;
import com.tellebex.squirrel.app.base.BaseApplication;
import com.tellebex.squirrel.app.prefs.PrefsManager;
import com.tellebex.squirrel.app.util.AppUtils;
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
        // Bugly's handler exits the JVM on a background thread's exception: tests put it back.
        Thread.setDefaultUncaughtExceptionHandler(null);
        api = ApiServer.start();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void launcherOpensScheduleThenLoginWithoutSession() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());

        Activity schedule = Host.launch(launcher());
        assertTrue(schedule instanceof ScheduleActivity);
        Intent next = Host.awaitStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Host.launch(next);
        assertEquals("欢迎登录\nTellebex 学生", ((TextView) login.findViewById(R.id.login_title)).getText().toString());
        assertEquals("v1.0", ((TextView) login.findViewById(R.id.version_label)).getText().toString());
    }

    @Test
    public void devServerTypeShowsInLabelAndTitle() throws Exception {
        PrefsManager.getInstance().putString("server_type", "dev");
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals("v1.0-[http://student-dev.music-lessons.example/app/]",
                ((TextView) login.findViewById(R.id.version_label)).getText().toString());
        assertTrue(((TextView) Host.launch(launcher()).findViewById(R.id.schedule_title)).getText().toString().endsWith("dev"));

        PrefsManager.getInstance().putString("server_type", "prod");
        login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals("v1.0", ((TextView) login.findViewById(R.id.version_label)).getText().toString());
        assertFalse(((TextView) Host.launch(launcher()).findViewById(R.id.schedule_title)).getText().toString().endsWith("dev"));
    }

    @Test
    public void serverTypeFollowsStoredValueThenBuildType() {
        assertNull(PrefsManager.getInstance().getString("server_type", null));
        assertEquals(1, AppUtils.getServerType());
        PrefsManager.getInstance().putString("server_type", "dev");
        assertEquals(1, AppUtils.getServerType());
        PrefsManager.getInstance().putString("server_type", "prod");
        assertEquals(0, AppUtils.getServerType());
    }
}
