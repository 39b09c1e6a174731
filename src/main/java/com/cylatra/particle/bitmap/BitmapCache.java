/*
 * Chooses a sprite bitmap by the sign of its speed through one lazily created shared BitmapPicker.
 * Looping motions keep the sign, so negative speeds get the negative bitmap. Non-looping motions
 * pass the absolute value and so get the positive one.
 */
package com.cylatra.particle.bitmap;

import android.graphics.Bitmap;

import com.cylatra.application.AppBitmaps;
import com.cylatra.particle.effect.Motion;

public class BitmapCache {
    public static BitmapPicker instance;

    public static Bitmap getBitmap(final Motion motion, final float speed) {
        if (motion.isLooping()) {
            return getInstance().getBitmap(speed);
        }
        else {
            // Non-looping motions always use the bitmap for a positive speed
            return getInstance().getBitmap(Math.abs(speed));
        }
    }

    public static Bitmap getDefaultBitmap(final float speed) {
        // The speed argument is ignored; the touch sheet is returned for every value.
        return AppBitmaps.getTouchSheet();
    }

    public static BitmapPicker getInstance() {
        // Created on first use; every later call returns the same picker.
        if (BitmapCache.instance == null) {
            BitmapCache.instance = new BitmapPicker();
        }
        return BitmapCache.instance;
    }
}
