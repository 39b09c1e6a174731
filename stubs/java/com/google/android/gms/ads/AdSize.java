// Stand-in for com.google.android.gms.ads.AdSize (not the real Google Mobile Ads SDK).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    /** In dp; a width of 0 takes the width the parent gives. */
    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as asked, 50 to 90 dp high depending on the screen. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = Math.round(metrics.heightPixels / metrics.density);
        int height = Math.round(Math.min(width, screenHeight) * 0.15f);
        return new AdSize(Math.max(0, width), Math.max(50, Math.min(90, height)));
    }

    /** The size named by an AdView's XML adSize attribute; full width, 50 dp high if unknown. */
    static AdSize fromName(String name) {
        if ("BANNER".equals(name)) return new AdSize(320, 50);
        if ("LARGE_BANNER".equals(name)) return new AdSize(320, 100);
        if ("FULL_BANNER".equals(name)) return new AdSize(468, 60);
        if ("LEADERBOARD".equals(name)) return new AdSize(728, 90);
        if ("MEDIUM_RECTANGLE".equals(name)) return new AdSize(300, 250);
        return new AdSize(0, 50);
    }
}
