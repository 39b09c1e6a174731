/*
 * Static helpers that send fixed event names to FirebaseTracker in three forms: bare events,
 * events carrying one string value, or screen names bound to an activity. FirebaseTracker keeps
 * its analytics instance in a static field, so FirebaseTracker.init must run before any of these
 * calls. logAppOpenedFirst chains to logAccountDownload and then logPhoneBrand, so a first open
 * produces three events in that order. logCrossPromo builds a compact combined value from the
 * short codes of its two nested enums plus an order code.
 */
package com.cylatra.analytics.events;

import android.app.Activity;
import android.os.Build;

import com.cylatra.application.AppContext;
import com.cylatra.render.StringRes;

public class AnalyticsEvents {

    public static void logShortDialogBackPressed() {
        FirebaseTracker.logEvent("GDPREU_ShortDialogBackPressed");
    }

    public static void logShortDialogFinished() {
        FirebaseTracker.logEvent("GDPREU_ShortDialogFinished");
    }

    public static void logGdprNoDetail() {
        FirebaseTracker.logEvent("GDPREU_ResponseNoDetail");
    }

    public static void logGdprErrorSettings() {
        FirebaseTracker.logEvent("GDPREU_ErrorOpenSettings");
    }

    public static void logGdprMoreFromShort() {
        FirebaseTracker.logEvent("GDPREU_MoreDetailsFromShort");
    }

    public static void logGdprMoreFromOptions() {
        FirebaseTracker.logEvent("GDPREU_MoreDetailsFromOptions");
    }

    public static void logGdprOpenShort() {
        FirebaseTracker.logEvent("GDPREU_OpenShort");
    }

    public static void logGdprYesDetail() {
        FirebaseTracker.logEvent("GDPREU_ResponseYesDetail");
    }

    public static void logResponseNoShort() {
        FirebaseTracker.logEvent("GDPREU_ResponseNoShort");
    }

    public static void logResponseYesShort() {
        FirebaseTracker.logEvent("GDPREU_ResponseYesShort");
    }

    public static void logPhoneBrand() {
        // The value joins manufacturer and model with one space, e.g. manufacturer "X" and model
        // "Y1" give "X Y1".
        FirebaseTracker.logEventWithValue("Phone_Brand", Build.MANUFACTURER + " " + Build.MODEL);
    }

    public static void logAppOpenedAll() {
        FirebaseTracker.logEventWithValue("AppOpened_All", AppContext.getAppId());
    }

    /**
     * A first open adds the account and phone-brand events after AppOpened_First, so it is not a
     * plain variant of logAppOpenedAll.
     */
    public static void logAppOpenedFirst() {
        FirebaseTracker.logEventWithValue("AppOpened_First", AppContext.getAppId());
        logAccountDownload();
        logPhoneBrand();
    }

    public static void logAppOpenedFromWallpaper() {
        FirebaseTracker.logEvent("AppOpened_FromWallpaper");
    }

    public static void logCustomizeCategoryClick() {
        FirebaseTracker.logEvent("Customize_Category_Click");
    }

    public static void logCustomizeCameraClick() {
        FirebaseTracker.logEvent("Customize_Item_Click_Camera");
    }

    public static void logCustomizeItemClick(String itemName) {
        FirebaseTracker.logEventWithValue("Customize_Item_Click", itemName);
    }

    public static void logReviewSend() {
        FirebaseTracker.logEvent("Control_ReviewSend");
    }

    public static void logFeaturedScreen(Activity activity) {
        FirebaseTracker.setScreen(activity, "Featured");
    }

    public static void logOpenScreen(Activity activity) {
        FirebaseTracker.setScreen(activity, "Open");
    }

    public static void logOptionsScreen(Activity activity) {
        FirebaseTracker.setScreen(activity, "Options");
    }

    public static void logAccountDownload() {
        // Reads the account-name string resource through the application context, so AppContext
        // must already hold a context when this runs.
        FirebaseTracker.logEventWithValue("Account_Download", AppContext.getContext().getString(StringRes.ACCOUNT_NAME));
    }

    public static void logSFeaturedBack() {
        FirebaseTracker.logEvent("Control_SFeatured_BackPressed");
    }

    public static void logSOpenBack() {
        FirebaseTracker.logEvent("Control_SOpen_BackPressed");
    }

    public static void logSOpenCustomize() {
        FirebaseTracker.logEvent("Control_SOpen_Customize");
    }

    public static void logSOptionsBack() {
        FirebaseTracker.logEvent("Control_SOptions_BackPressed");
    }

    /**
     * One click emits two events, a control event and an app-opened-source event, so the two
     * counts stay equal.
     */
    public static void logNotification24HClick() {
        FirebaseTracker.logEvent("Control_Notification24H_Click");
        FirebaseTracker.logEvent("AppOpened_FromNotification24H");
    }

    public static void logNotification24HShown() {
        FirebaseTracker.logEvent("Control_Notification24H_Shown");
    }

    /**
     * Each call sends two events: one named with the number, e.g. quantity 4 gives
     * "Control_Rate_4", plus "Control_Rate_All" counting every rating. The number is not
     * range-checked, so -1 gives "Control_Rate_-1".
     */
    public static void logRate(int quantity) {
        FirebaseTracker.logEvent("Control_Rate_" + quantity);
        FirebaseTracker.logEvent("Control_Rate_All");
    }

    public static void logRateStar1() {
        FirebaseTracker.logEvent("dgasorate_star1");
    }

    public static void logRateStar2() {
        FirebaseTracker.logEvent("dgasorate_star2");
    }

    public static void logRateStar3() {
        FirebaseTracker.logEvent("dgasorate_star3");
    }

    public static void logRateStar4() {
        FirebaseTracker.logEvent("dgasorate_star4");
    }

    public static void logRateStar5() {
        FirebaseTracker.logEvent("dgasorate_star5");
    }

    public static void logRateBad() {
        FirebaseTracker.logEvent("dgasoratebad_show");
    }

    public static void logRateGood() {
        FirebaseTracker.logEvent("dgasorategood_show");
    }

    public static void logRateShow() {
        FirebaseTracker.logEvent("dgasorate_show");
    }

    public static void logRateGoodStore4() {
        FirebaseTracker.logEvent("dgasorategood_store4");
    }

    public static void logRateGoodStore5() {
        FirebaseTracker.logEvent("dgasorategood_store5");
    }

    public static void logRateGoodStoreBug() {
        FirebaseTracker.logEvent("dgasorategood_storebug");
    }

    /**
     * Sends a per-placement event named by the placement label, then one combined event whose
     * value packs the placement code, data source code, an underscore and the order code.
     */
    public static void logCrossPromo(AdPlacement placement, DataSource dataSource, String orderCode) {
        FirebaseTracker.logEvent("CrossPromo_" + placement.getLabel());
        String value = placement.code + dataSource.code + "_" + orderCode;
        // The combined value is cut to at most 28 characters. For example, FEATURED, SERVER and
        // "12345" give "fese_12345", 10 characters and kept whole, while a long order code loses
        // its tail. A null order code becomes the text "null" through concatenation.
        FirebaseTracker.logEventWithValue("CrossPromo_All", value.substring(0, Math.min(value.length(), 28)));
    }

    /**
     * The label names the per-placement event and the two-letter code starts the combined
     * CrossPromo_All value.
     */
    public enum AdPlacement {
        ICON_MAIN("IconMain", "im"),
        ICON_PAGER("IconOptions", "io"),
        FEATURED("Featured", "fe"),
        NATIVE("NativeOpen", "na"),
        INTERSTITIAL("Interstitial", "in");

        private String label;
        /**
         * Read directly by logCrossPromo, which the language allows because the enum is nested in
         * the same top-level class.
         */
        private String code;

        AdPlacement(String label, String code) {
            this.label = label;
            this.code = code;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Only the short code is kept; it follows the placement code in the combined cross-promo
     * value.
     */
    public enum DataSource {
        SERVER("Server", "se"),
        LOCAL("local", "lo");

        private String code;

        /**
         * The label argument is accepted but not stored.
         */
        DataSource(String label, String code) {
            this.code = code;
        }
    }
}
