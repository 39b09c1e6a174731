/*
 * Forwards a resource id to AppBitmaps and returns whatever bitmap it gives.
 */
package com.cylatra.render;

import android.graphics.Bitmap;

import com.cylatra.application.AppBitmaps;

class BitmapLoader
{
	public static Bitmap loadBitmap(int resId)
    {
        return AppBitmaps.getBitmap(resId);
    }
}
