// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (not the real Google Mobile
// Ads SDK).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
