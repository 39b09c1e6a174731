/*
 * Keeps at most one loaded app open ad and shows it over an activity on request, fetching a
 * replacement after each dismissal or failure. loadAd does nothing while an ad is held. Its load
 * callback stores the ad, records loadTime and notifies the loaded or failed listener set through
 * setListeners. showAdIfAvailable attaches a full-screen callback that clears the held ad and
 * requests the next one when the ad is dismissed or fails to show, while isShowingAd blocks a
 * second show during display. The shared instance is built when the class initializes, and its
 * constructor already starts the first request, so AppContext.get() must be usable by then.
 */
package com.cylatra.application.ads.appopen;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.cylatra.application.AppContext;
import com.cylatra.application.ads.AdFailedCallback;
import com.cylatra.application.ads.AdFinishedCallback;
import com.cylatra.application.ads.AdLoadedCallback;
import com.cylatra.application.ads.AdProvider;
import com.cylatra.application.ads.AdRequestFactory;
import com.cylatra.render.StringRes;

import java.util.Date;

public class AppOpenAdManager {

    /**
     * Inner class that implements the ad loading callback.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * All three listeners are optional and are null-checked before each call; each reports
     * AdProvider.ADMOB.
     */
    private AdLoadedCallback loadedListener;
    private AdFailedCallback failedListener;
    private AdFinishedCallback dismissedListener;

    /**
     * Time of the last successful ad load.
     */
    private long loadTime;
    /**
     * Non-null means a loaded ad not yet dismissed or failed; isAdAvailable reads only this field.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Set true only once the SDK reports the ad on screen, and reset on dismissal.
     */
    private boolean isShowingAd = false;
    public static final AppOpenAdManager instance = new AppOpenAdManager();

    /**
     * Starts a request at once; it is public, so each extra instance also starts its own request.
     */
    public AppOpenAdManager() {
        loadAd();
    }

    /**
     * Request an ad.
     */
    public void loadAd() {

        // Only appOpenAd is checked, and it stays null until a load completes, so calls made while
        // a request is pending each start another request.
        if (isAdAvailable()) {
            return;
        }

        // A new callback is created per request and replaces the stored one.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError er) {
                // Clearing the ad makes the next loadAd or showAdIfAvailable call request again.
                appOpenAd = null;

                Log.d("TAG", "appopen ad onadfailedtoload " + er.getMessage() + "   ----   " + er.getDomain() + "   ----   " + er.getCode());
                if (failedListener != null) {
                    failedListener.onFailed(AdProvider.ADMOB);
                }

            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                Log.d("TAG", "appopen ad onappopenadloaded");
                if (loadedListener != null) {
                    loadedListener.onLoaded(AdProvider.ADMOB);
                }

                // Wall-clock milliseconds of the successful load, written after the loaded
                // listener has run.
                loadTime = (new Date()).getTime();
            }
        };
        AdRequest request = AdRequestFactory.buildAdRequest().build();
        AppOpenAd.load(
                AppContext.get(),
                AppContext.get().getResources().getString(StringRes.appOpenUnit), request,
                1, loadCallback);
    }

    /**
     * Replaces all three listeners, and null disables that notification. The loadAd call returns
     * at once if an ad is already held, so in that case the new loaded listener is not told about
     * it.
     */
    public void setListeners(AdLoadedCallback loaded, AdFailedCallback failed, AdFinishedCallback dismissed) {
        loadedListener = loaded;
        failedListener = failed;
        dismissedListener = dismissed;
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
            // A fresh callback is attached for each show.
            FullScreenContentCallback callback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            // The ad was nulled just above, so the loadAd call that follows is not
                            // skipped and always requests a replacement.
                            isShowingAd = false;

                            loadAd();
                            Log.d("TAG", "appopen ad onAdDismissedFullScreenContent");
                            if (dismissedListener != null) {
                                dismissedListener.onFinished(AdProvider.ADMOB);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG", "appopen ad onadfailedtoshow " + adError.getMessage() + "   ----   " + adError.getDomain() + "   ----   " + adError.getCode());
                            // The ad that failed is dropped and another requested, as after a dismissal.
                            appOpenAd = null;
                            loadAd();
                            if (failedListener != null) {
                                failedListener.onFailed(AdProvider.ADMOB);
                            }
                        }


                        @Override
                        public void onAdShowedFullScreenContent() {
                            // From here until dismissal, further showAdIfAvailable calls fall to
                            // the else branch.
                            isShowingAd = true;
                            Log.d("TAG", "appopen ad onAdShowedFullScreenContent");
                            // Called when fullscreen content is shown.
                        }
                    };
            // The callback is set before show so that no event from this display is missed.
            appOpenAd.setFullScreenContentCallback(callback);
            appOpenAd.show(activity);
        } else {
            Log.d("LOG_TAG", "Can not show ad.");
            // While an ad is showing it is still held, so this loadAd returns at once; it only
            // requests when nothing is held.
            loadAd();
        }

    }


}
