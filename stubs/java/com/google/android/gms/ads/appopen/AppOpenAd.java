// Stand-in for com.google.android.gms.ads.appopen.AppOpenAd (not the real Google Mobile Ads SDK):
// loads without network (see StandInAds) and shows a full-screen "Ad" dialog, once.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandInAds;

public class AppOpenAd {

    private FullScreenContentCallback callback;
    private boolean shown;

    private AppOpenAd() {
    }

    /**
     * No main-thread check is made here, whereas the SDK requires load to be called on the main UI
     * thread.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        if (context == null) throw new IllegalArgumentException("Context cannot be null.");
        if (loadCallback == null) throw new IllegalArgumentException("LoadCallback cannot be null.");
        LoadAdError error = StandInAds.loadError("app open (orientation " + orientation + ")", adUnitId, request);
        StandInAds.post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        boolean alreadyShown = shown;
        shown = true;
        StandInAds.showFullScreen(activity, "Test app open ad", alreadyShown, callback);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
