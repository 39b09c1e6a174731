package com.cylatra.render;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PointF;

import com.cylatra.application.AppContext;
import com.cylatra.resource.ids.ResourceIds;
import com.cylatra.settings.Config;

class DecorationGeometry {

    /**
     * Reads a two-int point from a nested typed array indexed by background style, then decoration
     * style. If the array is empty, an id is missing or the array has the wrong length, the result
     * stays at (0,0).
     */
    public static PointF lookupPoint(int backgroundStyle, int decorationStyle) {
        PointF result = new PointF(0, 0);
        Resources resources = AppContext.getContext().getResources();
        TypedArray ta = resources.obtainTypedArray(ResourceIds.decorationPositions);
        if (ta.length() != 0) {
            // An entry that is not a resource gives 0, which skips the inner lookup and keeps
            // (0,0).
            int id = ta.getResourceId(backgroundStyle, 0);
            if (id > 0)
                try {
                    TypedArray inner = resources.obtainTypedArray(id);
                    // A missing decoration entry gives id 0, and getIntArray then throws
                    // NotFoundException, caught below with the point left at (0,0).
                    int[] points = resources.getIntArray(inner.getResourceId(decorationStyle, 0));
                    if (points.length == 2) {
                        result.x = points[0];
                        result.y = points[1];
                    }
                    // The inner array is not recycled if the lookup throws, but the outer one
                    // always is.
                    inner.recycle();
                } catch (Resources.NotFoundException nfe) {
                    nfe.printStackTrace();
                }
        }
        ta.recycle();
        return result;
    }

    public static float computeSpeedScale(float speed) {
        // Example: a speed percent of 50 and speed 2 gives 0.5 * 3 = 1.5.
        return (Config.getDecorationSpeedPercent() * 0.01f * ((1.5f * speed) + 0.0f));
    }
}
