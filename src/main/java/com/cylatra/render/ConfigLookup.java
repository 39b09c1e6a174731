package com.cylatra.render;

import com.cylatra.settings.Config;

class ConfigLookup
{
    public static String lookupString(int i)
    {
        // Maps a sound index to a URI string from Config; null or empty means no sound.
        return Config.getRingtoneName(i);
    }

    public static float lookupFloat(float v)
    {
        // Maps a raw volume setting to the player volume through Config.
        return Config.getLogScaledValue(v);
    }
}
