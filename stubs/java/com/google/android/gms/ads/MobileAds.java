// Stand-in for com.google.android.gms.ads.MobileAds (not the real Google Mobile Ads SDK): no
// network; the request configuration is kept in memory.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /**
     * Nothing is contacted and no adapter is started; the listener only gets an empty status
     * posted to the main looper, unlike the SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (context == null) throw new IllegalArgumentException("Context cannot be null.");
        Log.i("Ads", "MobileAds initialized");
        if (listener != null) {
            StandInAds.post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }

    public static synchronized RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static synchronized void setRequestConfiguration(RequestConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("Null passed to setRequestConfiguration.");
        requestConfiguration = configuration;
    }
}
