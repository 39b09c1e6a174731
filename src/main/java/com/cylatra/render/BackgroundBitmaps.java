package com.cylatra.render;

import android.graphics.Bitmap;

import com.cylatra.application.AppContext;

/**
 * Background images for the wallpaper layers and the shuffle intervals.
 */
public class BackgroundBitmaps {
    /**
     * Indexed by shuffle choice; index 0 is never, so its interval is 0.
     */
    private static final long[] SHUFFLE_INTERVALS = {0, 30 * 60 * 1000L, 60 * 60 * 1000L, 24 * 60 * 60 * 1000L, 7 * 24 * 60 * 60 * 1000L};

    /**
     * A fresh bitmap of the background style, decoded at about the screen size; the caller may
     * recycle it. Null when the style has no image.
     */
    public static Bitmap load(int style) {
        return com.cylatra.bitmap.BitmapLoader.loadWallpaper(style, AppContext.getScreenWidth(), AppContext.getScreenHeight());
    }

    /**
     * The shuffle interval in ms for a shuffle choice: never, 30 minutes, 1 hour, 1 day, 1 week.
     */
    public static long intervalFor(int shuffleIndex) {
        // Out-of-range indexes give 0, the same as never. For example, index 2 gives 3,600,000 ms.
        return shuffleIndex < 0 || shuffleIndex >= SHUFFLE_INTERVALS.length ? 0 : SHUFFLE_INTERVALS[shuffleIndex];
    }
}
