/*
 * Creates a new adaptive banner AdView in the options layout container each time a banner is
 * requested, replacing whatever the container held. The banner width is the screen width in dp.
 * The listener records load success, re-applies the stored visibility flag and calls the caller's
 * listener only on success.
 */
package com.cylatra.application.ads.banner.options;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.cylatra.application.AppContext;
import com.cylatra.application.ads.AdRequestFactory;
import com.cylatra.application.ads.banner.BannerAdManager;
import com.cylatra.render.IdRes;
import com.cylatra.render.StringRes;

import java.lang.ref.WeakReference;

public class OptionsBannerManager extends BannerAdManager
{

    OptionsBannerManager(int adUnitResId)
    {
        super(adUnitResId);
    }

    /**
     * Set by the load callbacks; true only after the latest banner loaded.
     */
    private boolean adLoaded = false;
    /**
     * Visibility flag kept across banners, set through setVisible.
     */
    private boolean adVisible = true;
    private FrameLayout container;
    private AdView bannerView;
    /**
     * Converts the display width from pixels to dp. For example, 1080 px at density 2.625 gives
     * 411.43, which the cast truncates to 411 dp.
     */
    private AdSize buildAdSize(Activity act)
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);
    }



    @Override
    protected void createBanner(WeakReference<Activity> act, OnBannerLoadedListener bannerLoadListener)
    {

        Log.d("TAG", "options Native ad display admob banner");
        // The activity must contain this container. A null result fails at removeAllViews on the
        // UI thread, outside loadBanner's try block.
        container = act.get().findViewById(IdRes.native_banner_layout_admob);
        bannerView = new AdView(act.get());
        // The unit id is read from StringRes.bannerOptionsUnit through the application context.
        bannerView.setAdUnitId(AppContext.get().getString(StringRes.bannerOptionsUnit));
        // Clearing first keeps repeated calls from stacking several banners in the container.
        container.removeAllViews();
        container.addView(bannerView);
        setVisible(adVisible);

        bannerView.setAdListener(new AdListener()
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
                adLoaded = false;
                // Only re-stores the current flag; a failed load is not reported to the caller.
                setVisible(adVisible);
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
                adLoaded = true;
                setVisible(adVisible);


                // The caller is notified only after adLoaded is set, and only on success.
                if (bannerLoadListener != null)
                    bannerLoadListener.onLoaded();

            }

            @Override
            public void onAdOpened()
            {

                super.onAdOpened();

            }
        });


        // Size and unit id are both set before loadAd, as the SDK requires for an AdView.
        bannerView.setAdSize(buildAdSize(act.get()));
        bannerView.loadAd(AdRequestFactory.buildAdRequest().build());
    }

    /**
     * Only stores the flag; the view itself is not shown or hidden here.
     */
    public void setVisible(boolean visible)
    {
        adVisible = visible;

    }

}
