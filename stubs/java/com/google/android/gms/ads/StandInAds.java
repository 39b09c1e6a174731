// Stand-in only: no such class exists in the real Google Mobile Ads SDK. It holds the test switch
// and the helpers shared by the ads stand-ins.
// Test switch: StandInAds.setLoadsFail(true) makes every later ad load (AdView, AppOpenAd,
// InterstitialAd) fail with NO_FILL (code 3); setLoadsFail(false), the default, lets every load
// with a non-empty ad unit succeed. A load with a null or empty ad unit always fails with
// INVALID_REQUEST (code 1). Nothing goes to the network; every callback is posted to the main
// looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StandInAds {

    private static final String TAG = "Ads";
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static volatile boolean loadsFail;

    private StandInAds() {
    }

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    public static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /** Logs the load and returns its error, or null when the load succeeds. */
    public static LoadAdError loadError(String kind, String adUnitId, AdRequest request) {
        LoadAdError error = null;
        if (adUnitId == null || adUnitId.isEmpty()) {
            error = new LoadAdError(1, "Invalid request: the ad unit id is empty.", DOMAIN);
        } else if (loadsFail) {
            error = new LoadAdError(3, "No fill.", DOMAIN);
        }
        Log.i(TAG, kind + " load unit=" + adUnitId + " extras=" + (request == null ? null : request.extras)
                + (error == null ? " loaded" : " failed: " + error.getMessage()));
        return error;
    }

    /** Shows a full-screen ad over the activity and reports to the callback, all posted. */
    public static void showFullScreen(Activity activity, String label, boolean alreadyShown,
                                      FullScreenContentCallback callback) {
        post(() -> {
            AdError error = null;
            if (alreadyShown) {
                error = new AdError(1, "The ad has already been shown.", DOMAIN);
            } else if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                error = new AdError(3, "The activity is finishing or destroyed.", DOMAIN);
            } else {
                try {
                    showDialog(activity, label, callback);
                } catch (RuntimeException e) {
                    error = new AdError(0, "The ad could not be shown: " + e, DOMAIN);
                }
            }
            Log.i(TAG, label + (error == null ? " shown" : " failed to show: " + error.getMessage()));
            if (callback == null) return;
            if (error == null) {
                callback.onAdShowedFullScreenContent();
            } else {
                callback.onAdFailedToShowFullScreenContent(error);
            }
        });
    }

    private static void showDialog(Activity activity, String label, FullScreenContentCallback callback) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        int dp = Math.round(activity.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFF202124);

        TextView title = new TextView(activity);
        title.setText("Ad");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView caption = new TextView(activity);
        caption.setText(label);
        caption.setTextColor(0xFFFFD54F);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        caption.setGravity(Gravity.CENTER);
        layout.addView(caption);

        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 32 * dp;
        layout.addView(close, params);

        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> post(() -> {
            Log.i(TAG, label + " dismissed");
            if (callback != null) callback.onAdDismissedFullScreenContent();
        }));
        dialog.show();
    }
}
