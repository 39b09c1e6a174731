/*
 * Two static managers each keep at most one loaded interstitial for their ad unit and show it on
 * request. loadInterstitial stores three listeners, then either reports loaded at once when an ad
 * is held and the activity can show it, or calls requestAd, which loads only when canLoad allows.
 * The load callback stores the ad and attaches a full-screen callback that drops it on show,
 * dismissal or show failure, so each loaded ad is shown at most once. showAd shows only while a
 * BaseActivity is active, not finishing and the app is in the foreground; otherwise it reports
 * finished at once.
 */
package com.cylatra.application.ads.interstitial;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cylatra.application.ErrorLogger;
import com.cylatra.application.TornadoApplication;
import com.cylatra.application.ads.AdFailedCallback;
import com.cylatra.application.ads.AdFinishedCallback;
import com.cylatra.application.ads.AdLoadedCallback;
import com.cylatra.application.ads.AdProvider;
import com.cylatra.application.ads.AdRequestFactory;
import com.cylatra.lib.BaseActivity;
import com.cylatra.render.StringRes;

public class InterstitialAdManager
{

    public static final InterstitialAdManager primaryInstance = new InterstitialAdManager(StringRes.interstitialPrimaryUnit);
    public static final InterstitialAdManager secondaryInstance = new InterstitialAdManager(StringRes.interstitialSecondaryUnit);


    /**
     * Shared by both load and show paths and overwritten by every loadInterstitial call.
     */
    private AdLoadedCallback loadedListener;
    private AdFailedCallback failedListener;
    private AdFinishedCallback closedListener;
    
    private InterstitialAdManager(int adUnitResId)
    {
        this.adUnitResId = adUnitResId;
    }

    private final int adUnitResId;
    private InterstitialAd interstitialAd;

    /**
     * True only for a BaseActivity that is active and not finishing, with a held ad and an ad unit
     * string that is not empty. Any exception, such as a missing resource, is printed and gives
     * false.
     */
    private boolean canShow(Activity activity)
    {
        try
        {
            if ((activity instanceof BaseActivity))
            {
                BaseActivity baseActivity = (BaseActivity) activity;

                String adRes = activity.getString(adUnitResId);

                return !"".equals(adRes)
                        && interstitialAd != null
                        && baseActivity.isActive()
                        && !baseActivity.isFinishing() ;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * The load is asynchronous; its result arrives later through the callback below, and
     * exceptions thrown while starting it are logged.
     */
    private void requestAd(Activity activity)
    {
        try
        {
            if (canLoad(activity))
            {
                InterstitialAd.load(
                        activity, activity.getString(adUnitResId),
                        AdRequestFactory.buildAdRequest().build(),
                        new InterstitialAdLoadCallback()
                        {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError)
                            {

                                // Handle the error

                                super.onAdFailedToLoad(loadAdError);
                                Log.d("TAG", "interstitial ad admob on ad failed to load error "+ loadAdError.getMessage());

                                // The outer class field is cleared, not the callback parameter, so
                                // canLoad allows the next request.
                                InterstitialAdManager.this.interstitialAd = null;

                                if (failedListener != null)
                                    failedListener.onFailed(AdProvider.ADMOB);
                            }
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd)
                            {
                                super.onAdLoaded(interstitialAd);

                                Log.d("TAG", "interstitial ad admob on ad loaded");
                                InterstitialAdManager.this.interstitialAd = interstitialAd;
                                // The listener runs before the full-screen callback is attached,
                                // which is safe because no show can happen until this method
                                // returns.
                                if (loadedListener != null)
                                    loadedListener.onLoaded(AdProvider.ADMOB);

                                InterstitialAdManager.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                                {
                                    @Override
                                    public void onAdDismissedFullScreenContent()
                                    {
                                        Log.d("TAG", "interstitial ad admob on ad closed");
                                        InterstitialAdManager.this.interstitialAd = null;
                                        if (closedListener != null)
                                            closedListener.onFinished(AdProvider.ADMOB);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        Log.d("TAG", "The ad failed to show.");
                                        InterstitialAdManager.this.interstitialAd = null;
                                        if (closedListener != null)
                                            closedListener.onFinished(AdProvider.ADMOB);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "interstitial ad admob on ad opened");
                                        // The ad is dropped as soon as it appears, so canShow is
                                        // false during display and later dismissal callbacks only
                                        // clear an already-null field.
                                        InterstitialAdManager.this.interstitialAd = null;
                                    }

                                });


                            }
                        });

            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    /**
     * Same checks as canShow, except that it needs no ad held, so a held ad is never replaced. A
     * pending request is not tracked, so calls made before the callback each start a load.
     */
    private boolean canLoad(Activity activity)
    {
        try
        {
            if ((activity instanceof BaseActivity))
            {
                BaseActivity baseActivity = (BaseActivity) activity;

                String adRes = activity.getString(adUnitResId);

                return !"".equals(adRes)
                        && baseActivity.isActive()
                        && !baseActivity.isFinishing() && (interstitialAd == null);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return false;
    }




    /**
     * Dropping the ad makes the next loadInterstitial request a new one.
     */
    public void clearAd()
    {
        interstitialAd = null;
    }

    /**
     * Reuses the listeners from the last loadInterstitial or setDismissedListener call.
     */
    public void loadWithStoredListeners(Activity act)
    {
        loadInterstitial(act, loadedListener, failedListener, closedListener);
    }

    public void loadInterstitial(Activity act, AdLoadedCallback adLoaded, AdFailedCallback adFailed, AdFinishedCallback adClosed)
    {
        loadedListener = adLoaded;
        failedListener = adFailed;
        closedListener = adClosed;


        // Example: with an ad held and an active activity, the loaded listener fires synchronously
        // and no request is made.
        if (canShow(act))
        {
            if (loadedListener != null)
                loadedListener.onLoaded(AdProvider.ADMOB);
        }
        else
        {
            requestAd(act);
        }
    }

    public void setDismissedListener(AdFinishedCallback adCloseListener)
    {
        closedListener = adCloseListener;
    }

    public void showAd(Activity act)
    {
        if (canShow(act))
        {
            if ((act instanceof BaseActivity))
            {
                try
                {
                    BaseActivity baseActivity = (BaseActivity) act;

                    // Repeats the canShow checks and adds the app foreground check from
                    // TornadoApplication.isForeground().
                    if(interstitialAd != null && baseActivity.isActive() && !baseActivity.isFinishing() && TornadoApplication.isForeground())
                    {
                        Log.d("TAG", "interstitial display show activity visible");

                        interstitialAd.show(act);
                        Log.d("TAG", "adxtest show 01");

                    }
                    else
                    {
                        // In the background the ad is kept for later, and the closed listener
                        // still fires so the caller can move on.
                        Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show");
                        if (closedListener != null)
                            closedListener.onFinished(AdProvider.ADMOB);

                    }



                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ErrorLogger.log(e);
                    // Any exception while showing also ends in the closed callback, so callers
                    // waiting on it are released.
                    if (closedListener != null)
                        closedListener.onFinished(AdProvider.ADMOB);

                }

            }

        }
        else
        {
            // Starts a load with the stored listeners, then reports closed at once, before any
            // loaded callback. If the activity is finishing, canLoad is also false and nothing is
            // requested.
            loadInterstitial(act, loadedListener, failedListener, closedListener);
            if (closedListener != null)
                closedListener.onFinished(AdProvider.ADMOB);
        }


    }



}
