package com.cylatra.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cylatra.analytics.events.FirebaseTracker;
import com.cylatra.firestore.reviews.ReviewStore;

/**
 * The manifest's Application: starts analytics and the review store before any screen, and counts
 * started activities so ads are only shown while the app is in the foreground.
 */
public class TornadoApplication extends AppContext implements Application.ActivityLifecycleCallbacks {
    /**
     * Started minus stopped activities, above 0 while any screen is visible. It is changed only by
     * lifecycle callbacks on the main thread.
     */
    private static int startedActivities;

    public static boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startedActivities = 0;
        // Analytics and the review store start before any activity is created.
        FirebaseTracker.init();
        ReviewStore.initFirestore();
        // Registered before any activity starts, so each start has a matching stop and the count
        // stays balanced.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
