// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (not the real Firebase SDK): each
// call is recorded to the log as Log.i("FirebaseAnalytics", ...) with its name and parameters.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null) throw new NullPointerException("Context must not be null.");
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Events are only written to the log and never sent, whereas the SDK queues them for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + describe(params));
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        String screenClass = screenClassOverride != null ? screenClassOverride
                : activity != null ? activity.getClass().getSimpleName() : null;
        Log.i(TAG, "setCurrentScreen " + screenName + " class=" + screenClass);
    }

    @SuppressWarnings("deprecation")
    private static String describe(Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        return values.toString();
    }
}
