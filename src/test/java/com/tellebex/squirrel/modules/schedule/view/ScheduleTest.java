/*
 * Tests of the schedule screen after a real sign-in against ApiServer. They cover listing lessons,
 * pull to refresh with empty, failed and expired-session loads, switching account, and opening a
 * classroom from a row. Each test signs in with a different mobile number, and each number has its
 * own lesson list on the server, which api.lessons lets a test change. signIn goes through the
 * login screen exactly as a user would and hands back the schedule once its first load is done.
 */
package com.tellebex.squirrel.modules.schedule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.tellebex.server.ApiServer;
import com.tellebex.squirrel.Host;
import com.tellebex.squirrel.app.prefs.PrefsManager;
import com.tellebex.squirrel.modules.classroom.ClassroomActivity;
import com.tellebex.squirrel.modules.classroom.NimClassroomActivity;
import com.tellebex.squirrel.modules.login.view.LoginActivity;
import com.tellebex.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = Host.startServer();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** Signs in on the login screen with the code the server sent, and opens the schedule. */
    private ScheduleActivity signIn(String mobile) throws Exception {
        LoginActivity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.edittext_account)).setText(mobile);
        login.findViewById(R.id.btn_get_code).performClick();
        Host.settle(() -> api.sentCode(mobile) != null);
        ((TextView) login.findViewById(R.id.edittext_code)).setText(api.sentCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
        // awaitStarted returns the intent the login screen started, and launch builds the schedule
        // from it; the first load starts as the screen opens.
        ScheduleActivity schedule = Host.launch(Host.awaitStarted());
        // Waits for that first load to end so the rows exist when the test reads them.
        Host.settle(() -> !schedule.refreshLayout.isRefreshing());
        return schedule;
    }

    private static View row(ScheduleActivity schedule, int position) {
        // Works only for positions the RecyclerView has laid out. Any other position gives a null
        // holder, and reading itemView then throws.
        return schedule.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void pullToRefresh(ScheduleActivity schedule) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field with no getter, so
        // reflection fetches it to fire a refresh the way a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ShadowToast.reset();
        // Refreshing is turned on first, as the gesture does, so the settle condition waits until
        // the screen ends the refresh itself.
        schedule.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(schedule.refreshLayout)).onRefresh();
        Host.settle(() -> !schedule.refreshLayout.isRefreshing());
    }

    @Test
    public void showsTheSessionsLessonsARowEach() throws Exception {
        ScheduleActivity schedule = signIn("13800000001");
        assertEquals(2, schedule.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, schedule.noLessonPrompt.getVisibility());
        View first = row(schedule, 0);
        assertEquals("钢琴 第3课", text(first, R.id.lesson_name));
        assertEquals("09:00-09:45", text(first, R.id.lesson_time));
        assertEquals("老师: 王老师", text(first, R.id.lesson_user));
        // Only the marker matching the lesson's status is visible, and the other two are gone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.lesson_status_ready).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.lesson_status_finish).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.lesson_status_not_ready).getVisibility());
    }

    @Test
    public void refreshReloadsAndHandlesEmptyFailedAndExpiredLoads() throws Exception {
        ScheduleActivity schedule = signIn("13800000002");
        // This account's rows name the student instead of the teacher.
        assertEquals("学生: 李小明", text(row(schedule, 0), R.id.lesson_user));

        // Removing this number's lesson on the server makes the next load empty, which shows the
        // no-lesson prompt and leaves the adapter with no items.
        api.lessons.get("13800000002").remove(0);
        pullToRefresh(schedule);
        assertEquals(View.VISIBLE, schedule.noLessonPrompt.getVisibility());
        assertEquals(0, schedule.recyclerView.getAdapter().getItemCount());

        // A refused connection shows the load error toast.
        api.stop();
        pullToRefresh(schedule);
        assertEquals("load error", ShadowToast.getTextOfLatestToast());

        // A fresh server does not know the old session, so the reply is a not-login error: the
        // cookie is cleared and login opens.
        api = ApiServer.start();
        pullToRefresh(schedule);
        assertEquals("Please sign in", ShadowToast.getTextOfLatestToast());
        assertNull(PrefsManager.getInstance().getString("cookies", null));
        assertEquals(LoginActivity.class.getName(), Host.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void switchAccountClearsCookieAndOpensLogin() throws Exception {
        ScheduleActivity schedule = signIn("13800000003");
        assertEquals(View.VISIBLE, schedule.noLessonPrompt.getVisibility());
        // Switching account needs no server call: the cookie is cleared, login is started and the
        // schedule finishes.
        schedule.findViewById(R.id.btn_switch_account).performClick();
        assertNull(PrefsManager.getInstance().getString("cookies", null));
        assertEquals(LoginActivity.class.getName(), Host.awaitStarted().getComponent().getClassName());
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void tappingALessonOpensItsClassroom() throws Exception {
        ScheduleActivity schedule = signIn("13800000001");
        // Tapping the whole row of the first lesson, an Agora one, opens ClassroomActivity with
        // the Agora user id and the lesson id as the channel.
        row(schedule, 0).performClick();
        Intent agora = Host.awaitStarted();
        assertEquals(ClassroomActivity.class.getName(), agora.getComponent().getClassName());
        assertEquals(20001L, agora.getLongExtra("user_id", 0));
        assertEquals("1001", agora.getStringExtra("channel_name"));

        // On the second lesson the ready marker is tapped. Its platform is not agora, so the NIM
        // classroom opens with the IM username, the token and the lesson id.
        row(schedule, 1).findViewById(R.id.lesson_status_ready).performClick();
        Intent nim = Host.awaitStarted();
        assertEquals(NimClassroomActivity.class.getName(), nim.getComponent().getClassName());
        assertEquals("stu13800000001", nim.getStringExtra("username"));
        assertEquals("tok-1002", nim.getStringExtra("token"));
        assertEquals("1002", nim.getStringExtra("channel_name"));
    }
}
