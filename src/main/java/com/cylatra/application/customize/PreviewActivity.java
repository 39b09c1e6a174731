/*
 * Sits between the image picker and the customize preview and puts an interstitial ad in between.
 * showAdBeforePreview saves prefs, shows a loading dialog and, after one second, asks the primary
 * interstitial manager to show its ad. The dismissed listener, registered on each resume, then
 * opens CustomizePreviewActivity. The manager is cleared on pause and reloaded on resume, so the
 * listener is always bound to the visible activity.
 */
package com.cylatra.application.customize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.cylatra.application.ads.AdProvider;
import com.cylatra.application.ads.interstitial.InterstitialAdManager;
import com.cylatra.application.ads.interstitial.LoadingDialog;
import com.cylatra.application.ads.banner.options.OptionsBannerHolder;
import com.cylatra.settings.Preferences;
import com.cylatra.settings.PreferenceStore;

import java.lang.ref.WeakReference;

public abstract class PreviewActivity extends ImagePickerActivity {
    protected Preferences prefs;

    protected void openCustomizePreview() {
        try {
            // The target is found by name at runtime; if the class is absent, only a stack trace
            // is printed and no screen opens.
            Class<?> activityClass = Class.forName("com.cylatra.application.CustomizePreviewActivity");
            startActivity(new Intent(this, activityClass));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler();

    /**
     * Which ad provider was dismissed is ignored; every dismissal leads to the preview.
     */
    private void onCustomizeReady(AdProvider provider) {
        openCustomizePreview();
    }

    private void showInterstitial() {
        InterstitialAdManager.primaryInstance.showAd(this);
    }

    private void onAdDelayElapsed() {
        // Ensures showAd runs on the UI thread.
        runOnUiThread(this::showInterstitial);
    }

    protected void loadAd() {
        WeakReference<Activity> targetActivity = new WeakReference<Activity>(this);
        OptionsBannerHolder.optionsInstance.showBanner(targetActivity,null);
    }

    protected void showAdBeforePreview() {
        // The preferences are saved before the ad, so the preview opened afterwards reads the
        // current values.
        PreferenceStore.save(prefs);

        LoadingDialog loadingDialog = new LoadingDialog(this);

        try {
            loadingDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        handler.postDelayed(this::onAdDelayElapsed, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed ad show so it cannot fire on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        InterstitialAdManager.primaryInstance.clearAd();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is set again before every load so that a dismissal reaches this instance.
        InterstitialAdManager.primaryInstance.setDismissedListener(this::onCustomizeReady);
        InterstitialAdManager.primaryInstance.loadWithStoredListeners(this);
    }
}
