/*
 * Returns an AdMob request builder that carries the user's ad-personalisation choice, so callers
 * can add more before building.
 */
package com.cylatra.application.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.cylatra.application.AppSettings;

public class AdRequestFactory {

    public static AdRequest.Builder buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        Bundle bundleExtras = new Bundle();

        // The npa extra is "1" (non-personalised ads) when personalizedAds is off and "0" when it
        // is on.
        bundleExtras.putString("npa", AppSettings.personalizedAds.get() ? "0" : "1");

        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundleExtras);

        return builder;
    }
}
