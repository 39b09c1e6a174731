package com.cylatra.application.ads.banner.standard;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.l;
import com.cylatra.application.ErrorLogger;
import com.cylatra.application.ads.AdRequestFactory;
import com.cylatra.application.ads.banner.BannerAdManager;
import com.cylatra.render.IdRes;

import java.lang.ref.WeakReference;

public class AdmobBannerManager extends BannerAdManager
{

    AdmobBannerManager(int ResId)
    {
        super(ResId);
    }

    @Override
    protected void createBanner(WeakReference<Activity> act, OnBannerLoadedListener bannerLoadListener)
    {
        Log.d("TAG", "Native ad display admob banner");
        // The banner must already exist in the activity layout under this id. If it is missing,
        // the listener call below throws a NullPointerException.
        adView = act.get().findViewById(IdRes.native_banner_layout_admob);
        adView.setAdListener(new c_2()
        {
            @Override
            public void C()
            {
                super.C();
            }

            @Override
            public void j()
            {
                super.j();

            }

            @Override
            public void k(l adError)
            {
                super.k(adError);
                Log.d("TAG", "ad failed to load with " + adError.b());
            }

            @Override
            public void m()
            {
                super.m();
            }

            @Override
            public void n()
            {
                super.n();
                Log.d("TAG", "native ad admob banner on ad loaded");


                try
                {
                    // The listener runs only on a successful load, and exceptions from it are
                    // logged so they do not escape the ad callback.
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
            public void s()
            {

                super.s();

            }
        });
        // The ad unit and size come from the layout view, since none are set here.
        adView.b(AdRequestFactory.buildAdRequest().c());
    }


}
