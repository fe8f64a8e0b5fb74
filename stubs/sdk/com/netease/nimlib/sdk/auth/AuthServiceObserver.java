// Stand-in for the NetEase NIM SDK (not served): keeps the online-status observers and tells them, on
// the main thread, each status change. Logged under "AuthServiceObserver".
package com.netease.nimlib.sdk.auth;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private static final List<Observer<StatusCode>> observers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
        Log.i("AuthServiceObserver", "observeOnlineStatus " + register + " observers=" + observers.size());
    }

    static void notifyStatus(final StatusCode status) {
        for (final Observer<StatusCode> observer : new ArrayList<>(observers)) {
            NIMClient.post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(status);
                }
            });
        }
    }
}
