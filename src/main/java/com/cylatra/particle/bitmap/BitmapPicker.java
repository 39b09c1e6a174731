/*
 * Maps the sign of a speed to one of two application bitmaps.
 */
package com.cylatra.particle.bitmap;

import android.graphics.Bitmap;

import com.cylatra.application.AppBitmaps;

public class BitmapPicker {
    public BitmapPicker() {
    }

    public Bitmap getBitmap(final float speed) {
        // Zero counts as positive, and so does -0.0f, because -0.0f >= 0.0f is true.
        if (speed >= 0.0f) {
            return AppBitmaps.getPositiveBitmap();
        }
        else {
            return AppBitmaps.getNegativeBitmap();
        }
    }
}
