/*
 * Static helpers for the current date as text, the current process name read from /proc, and
 * merging server error lists into one message. The merge also sends the user to LoginActivity on a
 * not-logged-in error. getServerType picks the server type from the same server_type preference
 * BaseApplication uses.
 */
package com.tellebex.squirrel.app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tellebex.squirrel.app.base.ErrorHandler;
import com.tellebex.squirrel.app.prefs.PrefsManager;
import com.tellebex.squirrel.model.ErrorInfo;
import com.tellebex.squirrel.modules.login.view.LoginActivity;
import com.tellebex.student.BuildConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppUtils {
    public static String getCurrentDate() {
        // Year, month and day with Chinese unit characters, followed by the full weekday name in
        // the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 EEEE");

        return dateFormat.format(new Date());
    }

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the command line with NUL separators. Its first line is the process
            // name plus trailing NULs, and trim removes those because it strips leading and
            // trailing characters up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // This is null when the file is empty; the finally block still closes the reader after
            // this return.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Precondition: errors is non-null and handler is also a Context, or the cast throws. An empty
     * list returns "" without side effects.
     */
    public static String handleErrors(ErrorHandler handler, List<ErrorInfo> errors) {
        if (errors.size() > 0) {

            for (ErrorInfo e : errors) {
                // Only the first not-logged-in error acts: the stored cookies are dropped so
                // CookieInterceptor stops sending them, LoginActivity starts, and the loop ends.
                // The joined message is returned either way.
                if (e.getErrNo().equalsIgnoreCase("user_not_login") || e.getErrNo().equalsIgnoreCase("teacher_not_login")) {
                    PrefsManager.getInstance().remove("cookies");

                    Intent intent = new Intent((Context)handler, LoginActivity.class);
                    ((Context)handler).startActivity(intent);
                    break;
                }
            }

            return AppUtils.joinErrorMessages(errors);
        } else {
            return "";
        }
    }

    public static String joinErrorMessages(List<ErrorInfo> errors) {
        // Each message is followed by "/" and the final one is stripped: messages "A" and "B" give
        // the buffer "A/B/" and the result "A/B". An empty list gives "", and a null message
        // appears as "null".
        StringBuffer buffer = new StringBuffer();
        for (ErrorInfo e : errors) {
            buffer.append(e.getErrMsg()).append("/");
        }

        String errorMsg = buffer.toString();
        if (errorMsg.endsWith("/")) {
            return errorMsg.substring(0, errorMsg.length() - 1);
        } else {
            return errorMsg;
        }
    }

    public static int getServerType(){
        String server_type = PrefsManager.getInstance().getString("server_type", null);
        boolean isProduction;
        if(server_type !=null){
            // isProduction is true for any non-"dev" value, so it maps to 0.
            isProduction = !server_type.equals("dev");
        }else{
            isProduction = !BuildConfig.BUILD_TYPE.equals("debug");
        }

        // Production maps to 0 and dev to 1; for instance, a debug build with nothing stored
        // returns 1.
        return isProduction?0:1;
    }
}
