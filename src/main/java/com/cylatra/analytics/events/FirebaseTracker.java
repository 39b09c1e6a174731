/*
 * Holds one static FirebaseAnalytics instance that init creates. Every log or screen call
 * dereferences that instance, so init must run first. Events go out with an empty bundle or with a
 * single string parameter named "tornado_value".
 */
package com.cylatra.analytics.events;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cylatra.application.AppContext;

public class FirebaseTracker {
    private static FirebaseAnalytics analytics;

    public static void init() {
        analytics = FirebaseAnalytics.getInstance(AppContext.getContext());
        // Sets the app id as a user property once, at initialization.
        analytics.setUserProperty("app_id", AppContext.getAppId());
    }

    static void logEvent(String event) {
        Bundle params = new Bundle();
        analytics.logEvent(event, params);
    }

    static void logEventWithValue(String event, String value) {
        Bundle params = new Bundle();
        params.putString("tornado_value", value);
        analytics.logEvent(event, params);
    }

    public static void setScreen(Activity activity, String name) {
        // Passing null for the class override leaves the screen class to the analytics library.
        analytics.setCurrentScreen(activity, name, null);
    }
}
