// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (not the real Google Mobile Ads SDK):
// only its class names the AdMob extras of an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
