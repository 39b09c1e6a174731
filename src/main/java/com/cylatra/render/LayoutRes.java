/*
 * Exposes layout resource ids under Java names, each equal to the generated R.layout id and passed
 * to an inflater. Names follow two styles, camelCase for some and the resource's own snake_case
 * for others.
 */
package com.cylatra.render;

/**
 * Layout resources, as aliases of the generated R.layout values.
 */
public final class LayoutRes {
    public static final int activityAppOpen = R.layout.activity_app_open;
    public static final int activityFeatured = R.layout.activity_featured;
    public static final int activityRateUs = R.layout.activity_rate_us;
    public static final int customize = R.layout.customize;
    public static final int dialogSplash = R.layout.dialog_splash;
    /**
     * Layout named for the feedback dialog, the low-rating path of the rate prompt.
     */
    public static final int feedback_dialog = R.layout.feedback_dialog;
    public static final int itemFeatured = R.layout.item_featured;
    public static final int item_button = R.layout.item_button;
    public static final int item_font = R.layout.item_font;
    public static final int item_image = R.layout.item_image;
    public static final int item_image_compact = R.layout.item_image_compact;
    public static final int item_policy = R.layout.item_policy;
    public static final int item_promo = R.layout.item_promo;
    /**
     * Same layout RateAppDialog inflates for its prompt, which must contain the five star ids.
     */
    public static final int item_rating = R.layout.item_rating;
    public static final int item_slider = R.layout.item_slider;
    public static final int item_text_field = R.layout.item_text_field;
    public static final int item_title = R.layout.item_title;
    public static final int item_title_fineprint = R.layout.item_title_fineprint;
    public static final int item_title_fineprint_alt = R.layout.item_title_fineprint_alt;
    public static final int loadingLayout = R.layout.loading_layout;
    public static final int option_item = R.layout.option_item;
}
