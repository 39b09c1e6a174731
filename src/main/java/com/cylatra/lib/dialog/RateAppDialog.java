/*
 * Shows a rate prompt of five star buttons and follows up the chosen rating. Tapping a star
 * dismisses the prompt, stores and logs the count, then hands it to promptRating. promptRating
 * logs one event per star count. It then either opens the feedback dialog (fewer than four stars)
 * or opens the store page through openLink. When nothing handles the market link, it falls back to
 * the web page.
 */
package com.cylatra.lib.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.AppSettings;
import com.cylatra.render.R;

/**
 * The rate prompt: the user picks one to five stars. Four or five stars lead to the app's store
 * page, fewer to the feedback dialog.
 */
public class RateAppDialog {
    /**
     * Index i stands for i + 1 stars, so the ids must stay in star order from one to five.
     */
    private static final int[] STARS = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};

    public static void promptRateApp(Activity activity) {
        // No prompt is built for an activity that is already finishing.
        if (activity.isFinishing()) return;
        View view = activity.getLayoutInflater().inflate(R.layout.item_rating, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("How do you like the app?")
                .setView(view)
                .setNegativeButton("MAYBE LATER", null)
                .create();
        for (int i = 0; i < STARS.length; i++) {
            // Each pass captures its own count for the listener, e.g. the third star (i = 2)
            // reports 3.
            final int stars = i + 1;
            view.findViewById(STARS[i]).setOnClickListener(v -> {
                // The prompt closes first, so the feedback dialog or store page that follows is
                // not shown over it.
                dialog.dismiss();
                AppSettings.rating.set(stars);
                AnalyticsEvents.logRate(stars);
                promptRating(activity, stars);
            });
        }
        dialog.show();
    }

    /**
     * Follows up a rating of the given stars.
     */
    public static void promptRating(Context context, int stars) {
        // The default branch takes 5 and also any value outside 1 to 4, e.g. 0 or 7 logs as five
        // stars.
        switch (stars) {
            case 1: AnalyticsEvents.logRateStar1(); break;
            case 2: AnalyticsEvents.logRateStar2(); break;
            case 3: AnalyticsEvents.logRateStar3(); break;
            case 4: AnalyticsEvents.logRateStar4(); break;
            default: AnalyticsEvents.logRateStar5(); break;
        }
        // Ratings of 1, 2 and 3 end here with the feedback dialog; 4 and 5 go on to the store.
        if (stars < 4) {
            AnalyticsEvents.logRateBad();
            FeedbackDialog.showFeedback(context);
            return;
        }
        AnalyticsEvents.logRateGood();
        if (stars == 4) AnalyticsEvents.logRateGoodStore4();
        else AnalyticsEvents.logRateGoodStore5();
        String packageName = context.getPackageName();
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // market scheme, which sends control to the web address below.
            openLink(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            AnalyticsEvents.logRateGoodStoreBug();
            openLink(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private static void openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
