/*
 * Test helpers that do the Android system's work. launch resolves an intent through the package
 * manager and drives the activity to resumed. settle pumps the main looper while RxJava replies
 * arrive from background threads. awaitStarted combines the two to follow a screen's request to
 * open another. Tests call startServer first so the app's requests reach an ApiServer, then
 * alternate launch and awaitStarted.
 */
package com.tellebex.squirrel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.tellebex.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the tests and the start: runs the main looper and starts the
 * activities that the app asks for.
 */
public final class Host {
    /**
     * Starts the API stand-in for a test. Bugly's crash handler would end the JVM on an exception
     * in a background thread, where the app's requests run, so the default one is put back.
     */
    public static ApiServer startServer() throws IOException {
        Thread.setDefaultUncaughtExceptionHandler(null);
        return ApiServer.start();
    }

    /** Runs the main looper until done holds (replies arrive from Rx's io thread), 10 s at most. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            // Each pass runs main-thread tasks posted since the last pass, then sleeps 20 ms so
            // io-thread work can finish, then checks done. The body runs at least once even when
            // done already holds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
        // One last idle runs tasks posted between the final pass and the check, so the screen
        // reflects the reply by the time settle returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that opens the app, as a home screen sends it. */
    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Creates, starts and resumes the activity that the intent resolves to in the manifest. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // resolveActivity gives null when no manifest entry matches, and the next line then throws
        // NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Settles until the app starts an activity and returns its intent, or null after 10 s. */
    public static Intent awaitStarted() throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued and getNextStartedActivity removes it,
        // so each started intent is returned once; after a timeout both give null.
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
