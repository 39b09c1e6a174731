/*
 * Keeps one process-wide Preferences instance in step with the private "choices" SharedPreferences
 * file. Loading builds a Preferences with built-in defaults and then overwrites each key with the
 * stored value of the same type, using the default as the fallback. save writes a given instance
 * back and then reloads the shared instance from storage. Only Integer, String and Float values
 * are read or written, and entries of other types are skipped.
 */
package com.cylatra.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylatra.application.AppContext;

import java.util.Set;

public class PreferenceStore {
    private static Preferences settings;

    static {
        settings = loadDefaults();
    }

    /**
     * Values go through Preferences.setValue, so the subclass overrides and listeners also run
     * during loading, in HashMap key order.
     */
    private static void loadInto(Preferences preferences) {
        Set<String> keys = preferences.getKeys();
        SharedPreferences prefs = getPreferences();
        for (String key : keys) {
            Object value = preferences.getValue(key);
            if (value instanceof Integer) {
                preferences.setValue(key, prefs.getInt(key, (Integer) value));
            } else if (value instanceof String) {
                preferences.setValue(key, prefs.getString(key, (String) value));
            } else if (value instanceof Float) {
                preferences.setValue(key, prefs.getFloat(key, (Float) value));
            }
        }
    }

    public static Preferences getSettings() {
        return settings;
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    /**
     * Returns a new instance already filled from storage, not just the built-in defaults. The
     * static initializer uses it to create the shared instance.
     */
    public static Preferences loadDefaults() {
        Preferences preferences = new Preferences();
        loadInto(preferences);
        return preferences;
    }

    public static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences("choices", Context.MODE_PRIVATE);
    }

    public static void save(Preferences preferences) {
        Set<String> keys = preferences.getKeys();
        SharedPreferences.Editor editor = getEditor();
        for (String key : keys) {
            Object value = preferences.getValue(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            }
        }
        // apply updates the in-memory SharedPreferences at once and writes to disk later. That is
        // why the reload on the next line already sees the new values and notifies the shared
        // instance's listeners.
        editor.apply();
        loadInto(settings);
    }
}
