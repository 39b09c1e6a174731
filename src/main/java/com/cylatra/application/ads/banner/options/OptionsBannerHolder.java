/*
 * Holds the single options-screen banner, built from the options ad unit resource and backed by an
 * OptionsBannerManager, and forwards show and visibility calls to it.
 */
package com.cylatra.application.ads.banner.options;

import android.app.Activity;

import com.cylatra.application.ads.banner.BannerAdManager;
import com.cylatra.render.StringRes;

import java.lang.ref.WeakReference;

public class OptionsBannerHolder
{

    public static final OptionsBannerHolder optionsInstance = new OptionsBannerHolder(StringRes.bannerOptionsUnit);

    private final int adUnitResId;
    private final BannerAdManager bannerManager;

    private OptionsBannerHolder(int adUnitResId)
    {
        this.adUnitResId = adUnitResId;

        // The manager is final and assigned only here, so the instanceof guard in setAdVisible
        // always passes.
        BannerAdManager mgr = new OptionsBannerManager(adUnitResId);
        mgr.setAdUnitName("ADMOB_BANNER");
        bannerManager = mgr;
    }

    /**
     * Only records the flag in the manager; no view is changed here.
     */
    public void setAdVisible(boolean adIsVisible)
    {
        if(bannerManager != null && bannerManager instanceof OptionsBannerManager)
            ((OptionsBannerManager) bannerManager).setVisible(adIsVisible);
    }


    /**
     * Each call builds and loads a new banner on the activity's UI thread.
     */
    public void showBanner(WeakReference<Activity> act, BannerAdManager.OnBannerLoadedListener cb)
    {
        bannerManager.loadBanner(act, cb);
    }


}
