/*
 * Adds the ad lifecycle shared by wallpaper screens: on resume it registers a dismissal listener
 * on the secondary interstitial and loads it, and on pause it clears that ad. A dismissed
 * interstitial calls onDone, an empty hook that subclasses override to finish their pending
 * action; showBanner places the large banner through a weak reference to this activity.
 */
package com.cylatra.application.background;

import android.os.Bundle;

import com.cylatra.application.ads.AdProvider;
import com.cylatra.application.ads.interstitial.InterstitialAdManager;
import com.cylatra.application.ads.banner.standard.StandardBannerHolder;
import com.cylatra.lib.BaseActivity;

import java.lang.ref.WeakReference;

public class WallpaperBaseActivity extends BaseActivity {
        private void onInterstitialDismissed(AdProvider provider) {
            onDone();
        }

        protected void showBanner() {
            StandardBannerHolder.largeInstance.showBanner(new WeakReference<>(this), null);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onPause() {
            InterstitialAdManager interstitial = InterstitialAdManager.secondaryInstance;

            // Cleared on every pause and loaded again in onResume.
            interstitial.clearAd();

            super.onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            InterstitialAdManager interstitial = InterstitialAdManager.secondaryInstance;
            interstitial.setDismissedListener(this::onInterstitialDismissed);
            interstitial.loadWithStoredListeners(this);
        }

        protected void onDone() {
        }
    }
