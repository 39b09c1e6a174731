/*
 * Thin wrappers that use Config to map a sound index to a ringtone name and a volume to its
 * log-scaled value.
 */
package com.cylatra.render;

import com.cylatra.settings.Config;

class ConfigLookup
{
    public static String soundUri(int sound)
    {
        return Config.getRingtoneName(sound);
    }

    public static float soundVolume(float volume)
    {
        return Config.getLogScaledValue(volume);
    }
}
