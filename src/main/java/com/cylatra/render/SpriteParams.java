package com.cylatra.render;

import com.cylatra.settings.Config;

class SpriteParams
{
    public static int toSpriteCount(float ratio)
    {
        int baseCount = Config.getParticleBaseCount();
        if (baseCount == 0)
            return 0;

        // The sprite count grows linearly from a quarter of the base count at ratio 0 to three
        // times it at ratio 1, e.g. base count 20 at ratio 0.5 gives 32.
        return (int)(baseCount * (0.25f + ratio * 2.75f));
    }

    public static float toSizeRatio(float value)
    {
        float sizePercent = Config.getParticleSizePercent();
        // Ratio 0 gives 0.5 and ratio 1 gives 3.8, then this is scaled by a hundredth of the
        // configured size percent.
        float ratio = (0.5f + value * 3.3f);

        return (0.01f * sizePercent * ratio);
    }

    public static int toVariance(float value)
    {
        int maxVariance = 70;
        int minVariance = 10;

        // Input 0 to 1 maps to a variance of 10 to 70; for example 0.5 gives 40.
        return (int)(minVariance + value * (maxVariance-minVariance));
    }

    public static float toSpeed(float value)
    {
        float maxSpeed = Config.getParticleSpeedPercent();
        float minSpeed = 0.0f;

        // Input 1 gives 1.5 percent of the configured maximum.
        return (0.01f * maxSpeed * (minSpeed + value * (1.5f-minSpeed)));
    }
}
