package com.cylatra.application;

import android.content.Intent;

import com.cylatra.application.appopen.AppOpenActivity;

/**
 * The launcher: SET WALLPAPER opens the customize screen, APPLY IMAGE the apply-image screen.
 */
public class OpenActivity extends AppOpenActivity {
    @Override
    protected void onLiveWallpaperSelected() {
        // The customize screen is OptionsActivity, this app's subclass of CustomizeActivity.
        startActivity(new Intent(this, OptionsActivity.class));
    }

    @Override
    protected void onApply() {
        startActivity(new Intent(this, ApplyImageActivity.class));
    }
}
