package com.cylatra.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one SharedPreferences file that holds the keys of AppSettings.
 */
public class AppPreferences {
    public static SharedPreferences getInstance() {
        // Looked up by name on every call; all callers share "app_settings".
        return AppContext.getInstance().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }
}
