/*
 * Static helpers that supply LabelRenderer with anchor positions, colors from a string-array
 * resource, pattern bitmaps from assets, typefaces and scaled text sizes.
 */
package com.cylatra.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.cylatra.application.AppContext;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.bitmap.GravityAnchor;
import com.cylatra.resource.ids.ResourceIds;

class RenderHelpers {

    public static PointF computePosition(int index, float width, float height, float contentWidth, float contentHeight) {
        return GravityAnchor.anchorPoint(index, width, height, contentWidth, contentHeight);
    }

    public static int colorAt(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException, and unparseable color
        // text makes Color.parseColor throw IllegalArgumentException.
        String colorText = AppContext.get().getResources().getStringArray(ResourceIds.nameColors)[index];
        return Color.parseColor(colorText);
    }

    public static Bitmap loadBitmap(int index) {
        // For example, index 3 reads the asset "yourname/yourname3.lwp".
        String assetPath = "yourname/yourname" + index + ".lwp";
        return BitmapUtils.decodeAsset(assetPath);
    }

    public static Typeface loadTypeface(int index) {
        return BitmapUtils.loadTypeface(index);
    }

    public static float computeTextSize(float baseSize, float scale) {
        // Linear in baseSize; for example, base 0.5 on a 1080-wide surface gives (0.08 + 0.06) *
        // 1080 * 1.7 = 257.04.
        return (baseSize * 0.16f + 0.06f) * scale * 1.7f;
    }
}
