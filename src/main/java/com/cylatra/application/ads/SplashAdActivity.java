/*
 * Launch screen that shows a splash dialog, starts the mobile ads SDK, tries to show an app-open
 * ad over the splash and warms caches on a background thread. onCreate runs these steps in order.
 * The splash comes first so that showAdWhenLoaded finds splashShown set, and the app-open step
 * either proceeds at once with a cached ad or registers callbacks on AppOpenAdManager. The flags
 * adLoaded, adFailed and adShown gate the show path, so one activity instance shows an ad at most
 * once. An ad failure or a finished ad dismisses the splash.
 */
package com.cylatra.application.ads;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylatra.application.AppSettings;
import com.cylatra.application.ErrorLogger;
import com.cylatra.application.ads.appopen.AppOpenAdManager;
import com.cylatra.application.ads.interstitial.InterstitialAdManager;
import com.cylatra.application.appopen.SplashDialog;
import com.cylatra.application.iconpicker.CategoryRepository;
import com.cylatra.application.wallpaper.BitmapCache;
import com.cylatra.lib.BaseActivity;
import com.cylatra.promo.PromoApp;
import com.cylatra.promo.PromoRepository;
import com.cylatra.render.StringRes;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplashAdActivity extends BaseActivity {

    private boolean splashShown;
    private boolean adLoaded = false;
    private boolean adFailed = false;
    private boolean adShown = false;
    private SplashDialog splashDialog;
    /**
     * Set from AppSettings.firstLaunch in onCreate; while true, showAppOpenAd skips the ad even
     * when one is available.
     */
    private static boolean firstRun;
    private Handler handler;
    /**
     * Has one thread, so the preload tasks run one after another in the order they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The SDK is touched only when the adAppId string resource is non-empty, and each step catches
     * its own exceptions so that an SDK error cannot abort the launch.
     */
    private void initMobileAds() {
        String adAppId = getString(StringRes.adAppId);

        if (!"".equals(adAppId)) {
            try {
                MobileAds.initialize(this, initializationStatus -> {
                });
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            try {
                RequestConfiguration.Builder reqBuilder = MobileAds.getRequestConfiguration().toBuilder();
                reqBuilder.setMaxAdContentRating("G");
                RequestConfiguration cfg = reqBuilder.build();
                MobileAds.setRequestConfiguration(cfg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * If AppOpenAdManager already holds an ad, this marks it loaded and goes straight to the show
     * path; otherwise it registers callbacks that drive the same path later.
     */
    private void loadAppOpenAd() {
        if (adShown) return;
        AppOpenAdManager appOpen = AppOpenAdManager.instance;
        if (appOpen.isAdAvailable()) {
            Log.d("TAG", "appopen update overlay call interstitial open");
            adLoaded = true;
            adFailed = false;
            showAdWhenLoaded();
        } else {
            appOpen.setListeners((adProvider) -> onAdLoaded(adProvider), (adProvider) -> onAdFailed(adProvider), (adProvider -> onAdFinished(adProvider)));
        }
    }

    private void onAdLoaded(AdProvider provider) {
        adLoaded = true;
        adFailed = false;
        showAdWhenLoaded();
        Log.d("TAG", "on appopen loaded callback");
    }

    /**
     * Clearing adLoaded makes any later showAdWhenLoaded call a no-op, and the splash is closed at
     * once instead of waiting for an ad.
     */
    private void onAdFailed(AdProvider provider) {
        adFailed = true;
        adLoaded = false;
        setSplashVisibility(View.GONE);
        dismissSplash();
        Log.d("TAG", "on appopen failed callback");
    }

    private void onAdFinished(AdProvider provider) {
        setSplashVisibility(View.GONE);
        dismissSplash();
        Log.d("TAG", "on appopen finished callback");
    }

    /**
     * Availability is checked again on the UI thread at show time because the ad can expire or be
     * used between load and show.
     */
    private void showAppOpenAd() {
        AppOpenAdManager appOpen = AppOpenAdManager.instance;
        boolean display = appOpen.isAdAvailable();
        Log.d("TAG", "on appopen loaded callback displayinterstitial run on ui thread display " + display);
        Log.d("TAG", "first run " + firstRun);
        if (display && !firstRun) {
            setSplashVisibility(View.VISIBLE);
            appOpen.showAdIfAvailable(SplashAdActivity.this);
        } else {
            setSplashVisibility(View.GONE);
        }
    }

    /**
     * Shows the ad only if none was shown yet, the splash is still up, and the ad loaded without
     * failing. For example, a load callback that arrives after the splash was dismissed does
     * nothing. adShown is set before the UI post so that a second callback cannot show again.
     */
    private void showAdWhenLoaded() {
        if (adShown) {
            Log.d("TAG", "on appopen loaded callback displayinterstitial shown true");
            return;
        }
        if (!splashShown || splashDialog == null) {
            Log.d("TAG", "on appopen loaded callback displayinterstitial dialog false");
            return;
        }
        if (adLoaded && !adFailed) {
            Log.d("TAG", "on appopen loaded callback displayinterstitial loaded flag true");
            adShown = true;
            runOnUiThread(() -> showAppOpenAd());
            Log.d("TAG", "on appopen loaded callback displayinterstitial hide splash dialog");
            if (handler != null) {
                try {
                    // Closes the splash 3000 ms after the show request, whether or not the ad
                    // appeared; handler is null after onDestroy, so no post happens then.
                    handler.postDelayed(() -> dismissSplash(), 3000L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Both tasks go to the single-thread executor, so promo icons load before the bitmap cache and
     * categories.
     */
    private void preloadData() {
        Log.d("TAG", "adxtest init stuff");
        executor.execute(() -> {
            loadCrossPromoIcons();
        });

        executor.execute(() -> {
            BitmapCache.preload();
            CategoryRepository.load();
        });
    }

    /**
     * The isShowing check lets both the delayed post and onAdFinished call this without dismissing
     * twice.
     */
    private void dismissSplash() {
        try {
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.dismissNow();
                splashDialog = null;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

   public void setSplashVisibility(int vis) {
    }



    /**
     * Resetting splashShown makes showAdWhenLoaded's splash guard fail from now on.
     */
    public void onSplashDismissed() {
        splashShown = false;
        splashDialog = null;
    }

    /**
     * The dismiss listener is attached before show, and splashShown is set only after show returns
     * without throwing.
     */
    private void showSplashDialog() {
        splashDialog = new SplashDialog(this);
        splashDialog.setDismissListener(() -> this.onSplashDismissed());

        try {
            if (!isFinishing() && !splashShown) {
                splashDialog.show();
                splashShown = true;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Parses the promo list JSON and requests each icon by its preview name. A malformed payload,
     * or a null list from a JSON null, ends in the catch. A load failure is ignored.
     */
    private void loadCrossPromoIcons() {
        PromoRepository.loadIconApps(new PromoRepository.LoadCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    Gson gson = new Gson();
                    List<PromoApp> icons = gson.fromJson(data, new TypeToken<List<PromoApp>>() {
                    }.getType());

                    for (int i = 0; i < icons.size(); i++) {
                        PromoRepository.loadAppIcon("https://apps.example/inapp/cross_promo/icon/" + icons.get(i).preview, null, icons.get(i));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the rest of setup so that showAppOpenAd sees this launch's value.
        firstRun = AppSettings.firstLaunch.get();
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // the delayed dismissal runs on the UI thread.
        handler = new Handler();
        showSplashDialog();
        initMobileAds();
        loadAppOpenAd();
        preloadData();
    }




    @Override
    protected void onDestroy() {
        // Clears both interstitial managers. Nulling the handler stops late ad callbacks from
        // posting a dismissal, and shutdown lets queued preload tasks finish but takes no new
        // ones.
        InterstitialAdManager.primaryInstance.clearAd();
        InterstitialAdManager.secondaryInstance.clearAd();
        splashDialog = null;
        handler = null;
        executor.shutdown();

        super.onDestroy();
    }
}
