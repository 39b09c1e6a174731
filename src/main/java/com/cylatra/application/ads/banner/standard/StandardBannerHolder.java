/*
 * Two static banner holders, standard and large, each wrapping an AdmobBannerManager built from
 * its own ad unit resource.
 */
package com.cylatra.application.ads.banner.standard;

import android.app.Activity;

import com.cylatra.application.ads.banner.BannerAdManager;
import com.cylatra.render.StringRes;

import java.lang.ref.WeakReference;

public class StandardBannerHolder
{

    /**
     * Both managers fill the same native_banner_layout_admob view, so whichever is shown uses that
     * view in the given activity.
     */
    public static final StandardBannerHolder standardInstance = new StandardBannerHolder(StringRes.bannerStandardUnit);
    public static final StandardBannerHolder largeInstance = new StandardBannerHolder(StringRes.bannerLargeUnit);

    private final int adUnitResId;
    private final BannerAdManager bannerManager;

    private StandardBannerHolder(int adUnitResId)
    {
        this.adUnitResId = adUnitResId;

        BannerAdManager mgr = new AdmobBannerManager(adUnitResId);
        mgr.setAdUnitName("ADMOB_BANNER");
        bannerManager = mgr;
    }


    /**
     * Delegates to loadBanner, which runs createBanner on the activity's UI thread.
     */
    public void showBanner(WeakReference<Activity> act, BannerAdManager.OnBannerLoadedListener cb)
    {
        bannerManager.loadBanner(act, cb);
    }


}
