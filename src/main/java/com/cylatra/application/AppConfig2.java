package com.cylatra.application;

/**
 * Further stored values. The rating is the one value of AppSettings.rating under three names, and
 * the first-run flag is the first-launch flag that AppSettings.firstLaunch clears.
 */
public class AppConfig2 {
    public static final AppSettings.Value<Integer> rating = AppSettings.rating;
    public static final AppSettings.Value<Integer> preferences = AppSettings.rating;
    /** Read by the customize preview: the rate panel shows while it is 0, that is, not rated. */
    public static final AppSettings.Value<Integer> counter = AppSettings.rating;
    public static final AppSettings.Value<Boolean> firstRunFlag = AppSettings.firstLaunch;
    /** The user's choice on the privacy screen; ads are requested non-personalised unless true. */
    public static final AppSettings.Value<Boolean> personalizedAds = new AppSettings.Value<>("personalized_ads", false);
}
