/*
 * Maps each setting key to a Preference holding its default value and option count. Several
 * entries override setValue so that one change updates related keys or combines with the current
 * value. Each setValue notifies the registered listeners with the key. Counts come from Config and
 * StyleDefaults when the object is constructed, so the application context must be available by
 * then. PreferenceStore creates the instances and fills them from storage.
 */
package com.cylatra.settings;

import com.cylatra.bitmap.BitFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Preferences {
    /**
     * Listeners are notified in registration order, and the list never holds the same listener
     * twice.
     */
    private final List<Listener> listeners;
	/**
	 * Map keys match each Preference's own key, and the raw type lets Integer, Float and String
	 * settings share one map.
	 */
	private final Map<String, Preference> preferences;
    
	public interface Listener {
        void onChanged(String preference);
    }

    /**
     * Package-private, so instances are created from this package, such as through
     * PreferenceStore. Each entry lists its key, its default value and its count.
     */
    Preferences() {
        preferences = new HashMap<String, Preference>();
        listeners = new ArrayList();
        // A style below the layer-set threshold is also copied to background_layerset_v3. For
        // example, with a threshold of 4, style 2 sets the layer set to 2, while style 6 leaves it
        // unchanged. Every style change also resets background_layers_v3 to backgroundMask through
        // that entry's own setValue. The nested keys notify listeners before this key does.
        preferences.put("background_style_v3", new Preference<Integer>("background_style_v3", 0, Config.getBackgroundStyleCount()) {
            @Override
            public void setValue(Integer value) {
                super.setValue(value);
                if (value < Config.getLayerSetThreshold()) {
                    Preferences.this.setValue("background_layerset_v3", value);
                }
                Preferences.this.setValue("background_layers_v3", StyleDefaults.backgroundMask);
            }
        });
        preferences.put("background_shuffle_v3", new Preference("background_shuffle_v3", 0, 5));
        // This setting is the one Integer entry with a default of -1.
        preferences.put("background_add_v3", new Preference("background_add_v3", -1, 2));
        preferences.put("background_layerset_v3", new Preference("background_layerset_v3", 0, Config.getLayerSetThreshold()));
        // Stores BitFlags.toggleFlag(new, current) rather than the passed value, so each write is
        // combined with the existing value. The same pattern applies to element_style_v3 and
        // magictouch_style_v3.
        preferences.put("background_layers_v3", new Preference<Integer>("background_layers_v3", StyleDefaults.backgroundMask, Config.getBackgroundLayerCount()) {
            @Override
            public void setValue(Integer value) {
                super.setValue(BitFlags.toggleFlag(value, getValue()));
            }
        });
        // The count is one more than the resource's frame count. clock_style_v3 does the same with
        // the clock style count.
        preferences.put("background_frame_v3", new Preference("background_frame_v3", 0, Config.getBackgroundFrameCount() + 1));
        preferences.put("background_parallax_v3", new Preference("background_parallax_v3", StyleDefaults.defaultParallax, 3));
        preferences.put("decoration_style_v3", new Preference("decoration_style_v3", 0, Config.getDecorationStyleCount()));
        // Every Float setting in this constructor uses a count of 2.
        preferences.put("decoration_speed_v4", new Preference("decoration_speed_v4", Float.valueOf(0.6666666f), 2));
        preferences.put("element_style_v3", new Preference<Integer>("element_style_v3", StyleDefaults.elementMask, Config.getElementStyleCount()) {
            @Override
            public void setValue(Integer value) {
                super.setValue(BitFlags.toggleFlag(value, getValue()));
            }
        });
        preferences.put("element_number_v4", new Preference("element_number_v4", Float.valueOf(0.272727f), 2));
        preferences.put("element_size_v4", new Preference("element_size_v4", Float.valueOf(0.1639344f), 2));
        preferences.put("element_size_delta_v4", new Preference("element_size_delta_v4", Float.valueOf(0.25f), 2));
        preferences.put("element_speed_v4", new Preference("element_speed_v4", Float.valueOf(0.6666666f), 2));
        preferences.put("clock_style_v3", new Preference("clock_style_v3", StyleDefaults.defaultClockStyle, Config.getClockStyleCount() + 1));
        preferences.put("clock_size_v4", new Preference("clock_size_v4", Float.valueOf(0.75f), 2));
        preferences.put("clock_position_v3", new Preference("clock_position_v3", 4, 9));
        // String settings use a count of 1 and default to an empty string.
        preferences.put("yourname_text_v3", new Preference("yourname_text_v3", "", 1));
        preferences.put("yourname_pattern_v3", new Preference("yourname_pattern_v3", 0, Config.getPatternCount()));
        preferences.put("yourname_color_v3", new Preference("yourname_color_v3", 0, Config.getPatternNameCount()));
        preferences.put("yourname_typeface_v3", new Preference("yourname_typeface_v3", 0, Config.getTypefaceCount()));
        preferences.put("yourname_size_v4", new Preference("yourname_size_v4", Float.valueOf(0.75f), 2));
        preferences.put("yourname_position_v3", new Preference("yourname_position_v3", 4, 9));
        preferences.put("emoji_items_v3", new Preference("emoji_items_v3", "", 1));
        preferences.put("emoji_animation_v3", new Preference("emoji_animation_v3", 0, 5));
        preferences.put("emoji_number_v4", new Preference("emoji_number_v4", Float.valueOf(0.25f), 2));
        preferences.put("emoji_size_v4", new Preference("emoji_size_v4", Float.valueOf(0.75f), 2));
        preferences.put("emoji_speed_v4", new Preference("emoji_speed_v4", Float.valueOf(0.5f), 2));
        // Unlike the other mask settings, this default is the literal 100 rather than a value from
        // StyleDefaults.
        preferences.put("magictouch_style_v3", new Preference<Integer>("magictouch_style_v3", 100, Config.getMagicTouchStyleCount()) {
            @Override
            public void setValue(Integer value) {
                super.setValue(BitFlags.toggleFlag(value, getValue()));
            }
        });
        // The count is the ringtone count plus one, matching Config.getRingtoneName, where index 0
        // means no sound. If the ringtone query fails on first use, the count becomes -1 + 1 = 0.
        preferences.put("magictouch_sound_v3", new Preference("magictouch_sound_v3", 0, Config.getRingtoneCount() + 1));
        preferences.put("magictouch_volume_v4", new Preference("magictouch_volume_v4", Float.valueOf(0.5f), 2));
        // This is the only dependency declared, and it matches the layer reset done in the style
        // override.
        preferences.get("background_style_v3").dependsOn("background_layers_v3");
    }

    public void addListener(Listener listener) {
        // Adding the same listener twice has no effect, so it is notified only once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Set<String> getKeys() {
        // Returns the map's live key view, which is backed by the map.
        return preferences.keySet();
    }

    /**
     * Returns null both for an unknown key and for a known key with no dependencies.
     */
    public StringList getDependencies(String key) {
        Preference<?> preference = preferences.get(key);
        if (preference == null) {
            return null;
        }
        return preference.getDependencies();
    }

    public int getCount(String key) {
        Preference<?> preference = preferences.get(key);
        // An unknown key yields a count of 0.
        return preference == null ? 0 : preference.getCount();
    }

    public Object getValue(String key) {
        Preference<?> preference = preferences.get(key);
        return preference == null ? null : preference.getValue();
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setCount(String key, int value) {
        Preference<?> preference = preferences.get(key);
        if (preference != null) {
            preference.setCount(value);
        }
    }

    /**
     * Unknown keys are ignored and notify no one. Listeners are notified on every call, even when
     * the value is unchanged. An entry that overrides setValue(Integer) throws ClassCastException
     * if given a non-Integer, while plain entries accept any object.
     */
    public void setValue(String key, Object value) {
        Preference preference = preferences.get(key);
        if (preference != null) {
            preference.setValue(value);
            for (Listener preferenceListener : listeners) {
                preferenceListener.onChanged(preference.getKey());
            }
        }
    }
}
