/*
 * Lazily created single holder of the private "squirrel" SharedPreferences. init must be called
 * with a Context before any read or write, because the preferences field is null until then. Each
 * write commits synchronously before returning.
 */
package com.tellebex.squirrel.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    private static PrefsManager instance;
    private SharedPreferences preferences;

    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("squirrel", Context.MODE_PRIVATE);
    }

    public void remove(final String key){
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
