/*
 * Overrides the rate-us screen's wallpaper-picker step so that APPLY opens the system preview of
 * this app's own live wallpaper service.
 */
package com.cylatra.application;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import com.cylatra.WallpaperImplementation;
import com.cylatra.application.rating.RateUsActivity;

/**
 * Shown after the customize screen is saved; APPLY opens the system live-wallpaper chooser for this
 * app's wallpaper.
 */
public class CustomizePreviewActivity extends RateUsActivity {
    @Override
    protected void launchWallpaperPicker() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The component extra names WallpaperImplementation, so the system shows its preview
        // directly.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, WallpaperImplementation.class));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Where the direct preview screen is missing, the general live-wallpaper list lets the
            // user pick it by hand.
            startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }
}
