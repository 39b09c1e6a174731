/*
 * Base banner loader: loadBanner moves onto the activity's UI thread and hands off to
 * createBanner, which subclasses override to attach and load their banner view.
 */
package com.cylatra.application.ads.banner;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.cylatra.application.ErrorLogger;

import java.lang.ref.WeakReference;

public class BannerAdManager
{
    public interface OnBannerLoadedListener
    {
        void onLoaded();
    }
    /**
     * The ad unit id is not stored here.
     */
    public BannerAdManager(int adUnitResId)
    {

    }

    /**
     * Banner view used by subclasses that reuse a view from the layout.
     */
    protected AdView adView;

    /**
     * Runs on the UI thread and just forwards to createBanner.
     */
    private void notifyLoaded(WeakReference<Activity> act, OnBannerLoadedListener listener)
    {
        createBanner(act, listener);
    }

    /**
     * If the weak reference is already cleared, act.get() is null and the resulting exception is
     * caught and logged, so no banner is made. Exceptions thrown later inside the posted lambda
     * are not caught here.
     */
    public void loadBanner(WeakReference<Activity> act, OnBannerLoadedListener bannerLoadListener)
    {
        try
        {
            act.get().runOnUiThread(()->
            {
                notifyLoaded(act, bannerLoadListener);
            });
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }

    }

    protected void createBanner(WeakReference<Activity> act, OnBannerLoadedListener bannerLoadListener)
    {
        throw null;
    }

    public BannerAdManager setAdUnitName(String string)
    {
        return this;
    }
}
