package com.cylatra.application;

import android.app.Application;

/**
 * The running Application, reachable statically as the app-wide context. get, getInstance and
 * getContext all return the same instance.
 */
public class AppContext extends Application {
    /**
     * Set in onCreate. Before that every getter here returns null and getAppId throws.
     */
    private static AppContext instance;

    /**
     * Both 0 until setScreenSize is called.
     */
    private static int screenWidth;
    private static int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext get() {
        return instance;
    }

    public static AppContext getContext() {
        return instance;
    }

    /**
     * The id reported to analytics: the application's package name.
     */
    public static String getAppId() {
        return instance.getPackageName();
    }

    /**
     * Kept for the background loader, which decodes backgrounds at about this size.
     */
    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
