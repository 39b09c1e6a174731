/*
 * Holds one configurable entry's display text, lookup keys and two optional value callbacks.
 * Fields start null and are filled through setters that return this, so SettingFactory can build
 * an entry with a chain of set calls. Readers get null for anything never set; for example, the
 * tails entry from the factory has no preference key.
 */
package com.cylatra.application.iconpicker;

public class Setting {

    /**
     * Callback that receives a new integer value. A Setting can carry a primary and a secondary
     * one, and either may be null.
     */
    public interface ValueListener
    {
        void onValueChanged(int value);
    }

    private String title;
    private String hint;

    private String key; //key the Setting was created from
    private String preferenceKey;

    private ValueListener primaryListener;
    private ValueListener secondaryListener;

    public String getKey() {
        return key;
    }

    public String getHint() {
        return hint;
    }

    public ValueListener getPrimaryListener() {
        return primaryListener;
    }

    public ValueListener getSecondaryListener() {
        return secondaryListener;
    }

    public String getPreferenceKey() {
        return preferenceKey;
    }

    public String getTitle() {
        return title;
    }

    public Setting setKey(String key)
    {
        this.key = key;
        return this;
    }

    public Setting setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public Setting setPrimaryListener(ValueListener primaryListener) {
        this.primaryListener = primaryListener;
        return this;
    }

    public Setting setSecondaryListener(ValueListener secondaryListener) {
        this.secondaryListener = secondaryListener;
        return this;
    }

    public Setting setPreferenceKey(String preferenceKey) {
        this.preferenceKey = preferenceKey;
        return this;
    }

    public Setting setTitle(String title) {
        this.title = title;
        return this;
    }
}
