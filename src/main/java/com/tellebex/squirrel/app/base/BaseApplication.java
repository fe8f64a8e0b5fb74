/*
 * Sets up process-wide services when the application starts: crash reporting, then the REST base
 * URL, then the NIM client. initBaseUrl also initializes PrefsManager, which CookieInterceptor,
 * SetCookieInterceptor and AppUtils read later. It also calls ApiClient.init, which has to run
 * before any ApiClient.getService call.
 */
package com.tellebex.squirrel.app.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.tellebex.squirrel.app.prefs.PrefsManager;
import com.tellebex.squirrel.app.util.AppUtils;
import com.tellebex.squirrel.network.ApiClient;
import com.tellebex.student.BuildConfig;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseApplication extends Application {

    private void initCrashReport() {
        Context context = this.getApplicationContext();
        String packageName = context.getPackageName();
        String processName = AppUtils.getProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Reports are uploaded from the main process, whose name equals the package name, or when
        // the process name could not be read and is null.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", BuildConfig.BUILD_TYPE.equals("debug"), strategy);
    }

    private void initBaseUrl() {
        // PrefsManager has no preferences until init runs, so this call must come before the
        // getString below.
        PrefsManager.getInstance().init(this.getBaseContext());
        String server_type = PrefsManager.getInstance().getString("server_type", null);

        // A stored server_type overrides the build type: "dev" selects the dev URL and any other
        // stored value selects the production one. With nothing stored, debug builds use dev. For
        // example, a release build with server_type "dev" still talks to the dev server.
        if(server_type !=null){
            if(server_type.equals("dev"))
                ApiClient.init("http://student-dev.music-lessons.example/app/");
            else
                ApiClient.init("https://student.music-lessons.example/app/");
        }else {
            if (BuildConfig.BUILD_TYPE.equals("debug"))
                ApiClient.init("http://student-dev.music-lessons.example/app/");
            else
                ApiClient.init("https://student.music-lessons.example/app/");
        }
    }

    private SDKOptions createSdkOptions() {
        SDKOptions options = new SDKOptions();

        // 配置保存图片，文件，log 等数据的目录
        String sdkPath = Environment.getExternalStorageDirectory() + "/" + this.getPackageName() + "/nim";
        // The path lies under external storage, as <external>/<package name>/nim.
        options.sdkStorageRootPath = sdkPath;

        options.preloadAttach = true;

        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
                return null;
            }
        };
        return options;

    }

    @Override
    public void onCreate() {
        super.onCreate();

        initCrashReport();
        initBaseUrl();
        NIMClient.init(this, null, createSdkOptions());
    }
}
