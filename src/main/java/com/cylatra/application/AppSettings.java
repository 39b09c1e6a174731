package com.cylatra.application;

import android.content.SharedPreferences;

/**
 * Typed values stored in AppPreferences; each has a public key and reads its default until set.
 */
public class AppSettings {

    /**
     * T must be Integer, Long, Boolean or String. Any other type goes the String way and fails its
     * cast.
     */
    public static class Value<T> {
        public final String key;
        private final T defaultValue;

        Value(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            SharedPreferences prefs = AppPreferences.getInstance();
            Object value;
            // The getter is chosen by the default's type, not by what is stored. A key stored with
            // another type makes SharedPreferences throw ClassCastException.
            if (defaultValue instanceof Integer) value = prefs.getInt(key, (Integer) defaultValue);
            else if (defaultValue instanceof Long) value = prefs.getLong(key, (Long) defaultValue);
            else if (defaultValue instanceof Boolean) value = prefs.getBoolean(key, (Boolean) defaultValue);
            else value = prefs.getString(key, (String) defaultValue);
            return (T) value;
        }

        public void set(T value) {
            SharedPreferences.Editor editor = AppPreferences.getInstance().edit();
            // Here the value's runtime type chooses the putter; null takes the putString branch.
            if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else editor.putString(key, (String) value);
            // apply writes to disk in the background, but a get right after already sees the new
            // value.
            editor.apply();
        }
    }

    /** The stored star rating; 0 means not rated. */
    public static final Value<Integer> rating = new Value<>("rating", 0);
    public static final Value<Boolean> liveWallpaperClicked = new Value<>("live_wallpaper_clicked", false);
    public static final Value<Boolean> resetOnAppOpen = new Value<>("reset_on_app_open", false);
    public static final Value<Integer> launchCount = new Value<>("launch_count", 0);
    /** Midnight (UTC) of the first launch in milliseconds; -1 until the first launch. */
    public static final Value<Long> firstLaunchDay = new Value<>("first_launch_day", -1L);
    public static final Value<Integer> lastDayIndex = new Value<>("last_day_index", 0);
    public static final Value<Integer> dailyCounter = new Value<>("daily_counter", 0);
    public static final Value<Boolean> firstLaunch = new Value<>("first_launch", true);
    public static final Value<Boolean> reminderScheduled = new Value<>("reminder_scheduled", false);
    /** Class name of the activity the 24-hour reminder opens. */
    public static final Value<String> reminderActivity = new Value<>("reminder_activity", "");
    public static final Value<Boolean> decorationEnabled = new Value<>("decoration_enabled", true);
    /** The user's choice on the privacy screen; ads are requested non-personalised unless true. */
    public static final Value<Boolean> personalizedAds = new Value<>("personalized_ads", false);
}
