/*
 * Loads a banner into an AdView already declared in the activity layout, reusing that view instead
 * of creating one. Failures are only logged. Success calls the caller's listener, and any
 * exception that listener throws is caught and logged.
 */
package com.cylatra.application.ads.banner.standard;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.cylatra.application.ErrorLogger;
import com.cylatra.application.ads.AdRequestFactory;
import com.cylatra.application.ads.banner.BannerAdManager;
import com.cylatra.render.IdRes;

import java.lang.ref.WeakReference;

public class AdmobBannerManager extends BannerAdManager
{

    AdmobBannerManager(int adUnitResId)
    {
        super(adUnitResId);
    }

    @Override
    protected void createBanner(WeakReference<Activity> act, OnBannerLoadedListener bannerLoadListener)
    {
        Log.d("TAG", "Native ad display admob banner");
        // The found view must be an AdView that already carries its ad unit and size, since
        // neither is set here before loadAd.
        adView = act.get().findViewById(IdRes.native_banner_layout_admob);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdClicked()
            {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed()
            {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                super.onAdFailedToLoad(adError);
                // Only logged; the caller's listener is not told of a failure.
                Log.d("TAG", "ad failed to load with " + adError.getMessage());
            }

            @Override
            public void onAdImpression()
            {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                Log.d("TAG", "native ad admob banner on ad loaded");


                // Keeps an exception from the caller's listener from escaping into the SDK
                // callback.
                try
                {
                    if (bannerLoadListener != null)
                        bannerLoadListener.onLoaded();
                }
                catch (Exception e)
                {
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdOpened()
            {

                super.onAdOpened();

            }
        });
        // Each call sends a new request into the same layout view, reusing the listener set just
        // above.
        adView.loadAd(AdRequestFactory.buildAdRequest().build());
    }


}
