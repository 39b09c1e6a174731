package com.cylatra.application.ads.appopen;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.cylatra.application.AppContext;
import com.cylatra.application.ads.AdFailedCallback;
import com.cylatra.application.ads.AdFinishedCallback;
import com.cylatra.application.ads.AdLoadedCallback;
import com.cylatra.application.ads.AdProvider;
import com.cylatra.application.ads.AdRequestFactory;
import com.cylatra.render.StringRes;

import java.util.Date;

/**
 * Holds at most one loaded app-open ad; a new request is skipped while one is held, and the held
 * ad is cleared once it is dismissed.
 */
public class AppOpenAdManager {

    /**
     * Inner class that implements the ad loading callback.
     */
    private com.google.android.gms.ads.v.a_2.a_3 loadCallback;

    /**
     * The listener names do not match their types: the "loaded" slot is an AdFinishedCallback, the
     * "failed" slot an AdLoadedCallback, and the "dismissed" slot an AdFailedCallback. The calls
     * below follow the types, not the names.
     */
    private AdFinishedCallback loadedListener;
    private AdLoadedCallback failedListener;
    private AdFailedCallback dismissedListener;

    /**
     * Time of the last successful ad load.
     */
    private long loadTime;
    private com.google.android.gms.ads.v.a_2 appOpenAd = null;
    private boolean isShowingAd = false;
    /**
     * Building the singleton starts a load at once, so the first request happens when the class is
     * first touched, before any listeners are set.
     */
    public static final AppOpenAdManager instance = new AppOpenAdManager();

    public AppOpenAdManager() {
        loadAd();
    }

    /**
     * Request an ad.
     */
    public void loadAd() {

        // A held ad is never refreshed here; loadTime is recorded but not checked, so an old ad
        // counts as available.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new com.google.android.gms.ads.v.a_2.a_3() {
            @Override
            public void a(l er) {
                // Clearing the ad lets the next loadAd call try again instead of returning early.
                appOpenAd = null;

                Log.d("TAG", "appopen ad onadfailedtoload " + er.b() + "   ----   " + er.d() + "   ----   " + er.a());
                if (failedListener != null) {
                    failedListener.onLoaded(AdProvider.ADMOB);
                }

            }

            @Override
            public void b(com.google.android.gms.ads.v.a_2 ad) {
                appOpenAd = ad;
                Log.d("TAG", "appopen ad onappopenadloaded");
                if (loadedListener != null) {
                    loadedListener.onFinished(AdProvider.ADMOB);
                }

                // Set after the listener call, so a listener that reads loadTime sees the previous
                // load's time.
                loadTime = (new Date()).getTime();
            }
        };
        f_2 request = AdRequestFactory.buildAdRequest().c();
        com.google.android.gms.ads.v.a_2.a(
                AppContext.get(),
                AppContext.get().getResources().getString(StringRes.appOpenUnit), request,
                1, loadCallback);
    }

    /**
     * Replacing the listeners also asks for an ad, which does nothing if one is already held.
     */
    public void setListeners(AdFinishedCallback add1, AdLoadedCallback add2, AdFailedCallback add3) {
        loadedListener = add1;
        failedListener = add2;
        dismissedListener = add3;
        loadAd();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable(Activity activity) {
        // If the app open ad is already showing, do not show the ad again.

        if (!isShowingAd && isAdAvailable()) {
            Log.d("LOG_TAG", "Will show ad.");
            com.google.android.gms.ads.k callback =
                    new com.google.android.gms.ads.k() {
                        @Override
                        public void a() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            // The ad is cleared before reloading, because loadAd returns at once
                            // while isAdAvailable is still true.
                            isShowingAd = false;

                            loadAd();
                            Log.d("TAG", "appopen ad onAdDismissedFullScreenContent");
                            if (dismissedListener != null) {
                                dismissedListener.onFailed(AdProvider.ADMOB);
                            }
                        }

                        @Override
                        public void b(com.google.android.gms.ads.a_2 adError) {
                            Log.d("TAG", "appopen ad onadfailedtoshow " + adError.b() + "   ----   " + adError.d() + "   ----   " + adError.a());
                            if (failedListener != null) {
                                failedListener.onLoaded(AdProvider.ADMOB);
                            }
                        }


                        @Override
                        public void d() {
                            // The flag is set only once content is shown, so a second call before
                            // that can start a second show.
                            isShowingAd = true;
                            Log.d("TAG", "appopen ad onAdShowedFullScreenContent");
                            // Called when fullscreen content is shown.
                        }
                    };
            appOpenAd.b(callback);
            appOpenAd.c(activity);
        } else {
            Log.d("LOG_TAG", "Can not show ad.");
            // A call with no ad ready turns into a load request, so the next call may succeed.
            loadAd();
        }

    }


}
