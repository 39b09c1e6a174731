/*
 * Maps inputs from 0 to 1 onto text-layer parameters: a repeat count of 1 to 5, a size ratio of
 * 0.05 to 0.15 and a speed of 0 to 2. It also clamps a motion index to the valid range.
 */
package com.cylatra.render;

import com.cylatra.particle.effect.Motion;

class TextParams
{
    public static Motion toMotion(int index)
    {
        int motionIndex = index;

        // Any index that is negative or past the count falls back to motion 0.
        if (motionIndex < 0 || motionIndex >= Motion.count())
            motionIndex = 0;

        return Motion.forIndex(motionIndex);
    }

    public static int toRepeat(float value)
    {
        return (int)(1 + value * 4);
    }

    public static float toSizeRatio(float value)
    {
        return (0.05f + value * 0.10000001f);
    }

    public static float toSpeed(float value)
    {
        return (0.0f + value * 2.0f);
    }
}
