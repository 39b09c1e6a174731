/*
 * Sizes the clock square as 0.2 to 0.8 of the width for scales 0 to 1, and finds the point
 * ClockFace centres it on.
 */
package com.cylatra.render;

import android.graphics.PointF;

import com.cylatra.bitmap.GravityAnchor;

class ClockMath {

    public static float scaledSize(float scale, float w) {
        return ((0.6f * scale) + 0.2f) * w;
    }

    public static PointF positionOnDial(int dialPos, float w, float h, float size) {
        return GravityAnchor.anchorPoint(dialPos, w, h, size, size);
    }
}
