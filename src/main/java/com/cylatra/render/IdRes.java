/*
 * Exposes view id constants under Java names, each equal to the generated R.id value. Because each
 * constant is the same int as its R.id field, code may use either form and reach the same view.
 * The ids cover toolbar, list, button, text and input views across the app's layouts.
 */
package com.cylatra.render;

/**
 * View ids used by the screens, as aliases of the generated R.id values.
 */
public final class IdRes {
    public static final int app_title = R.id.app_title;
    public static final int background = R.id.background;
    /**
     * The same id ApplyImageTest clicks on OpenActivity to start ApplyImageActivity.
     */
    public static final int button_apply_image = R.id.button_apply_image;
    public static final int button_back = R.id.button_back;
    public static final int button_done = R.id.button_done;
    public static final int button_download = R.id.button_download;
    public static final int button_field_add = R.id.button_field_add;
    public static final int button_field_edit = R.id.button_field_edit;
    public static final int button_live_wallpaper = R.id.button_live_wallpaper;
    public static final int button_preview = R.id.button_preview;
    public static final int featured_title = R.id.featured_title;
    /**
     * ApplyImageTest reads this view's visibility on a thumbnail: visible on the chosen one,
     * invisible on the others.
     */
    public static final int foreground = R.id.foreground;
    public static final int guideline_half = R.id.guideline_half;
    public static final int icon = R.id.icon;
    public static final int image = R.id.image;
    public static final int image_download = R.id.image_download;
    public static final int image_featured = R.id.image_featured;
    public static final int image_icon = R.id.image_icon;
    public static final int image_icon_background = R.id.image_icon_background;
    public static final int image_max = R.id.image_max;
    public static final int image_min = R.id.image_min;
    public static final int image_option = R.id.image_option;
    /**
     * The mail and message inputs each come as an input layout plus the edit text inside it, four
     * ids in all.
     */
    public static final int input_edittext_mail = R.id.input_edittext_mail;
    public static final int input_edittext_message = R.id.input_edittext_message;
    public static final int input_layout_mail = R.id.input_layout_mail;
    public static final int input_layout_message = R.id.input_layout_message;
    public static final int layout_rate = R.id.layout_rate;
    public static final int layout_rate_background = R.id.layout_rate_background;
    public static final int layout_rate_title = R.id.layout_rate_title;
    public static final int layout_root = R.id.layout_root;
    public static final int layout_selector_items = R.id.layout_selector_items;
    /**
     * The banner container id that ApplyImageTest searches for its "Test Ad" text.
     */
    public static final int native_banner_layout_admob = R.id.native_banner_layout_admob;
    public static final int parent = R.id.parent;
    public static final int progress = R.id.progress;
    public static final int rate_left = R.id.rate_left;
    public static final int rate_right = R.id.rate_right;
    public static final int recycler_customize = R.id.recycler_customize;
    public static final int recycler_featured = R.id.recycler_featured;
    public static final int selected = R.id.selected;
    public static final int slider = R.id.slider;
    /**
     * RateAppDialog looks up R.id.star1 to star5 directly in the item_rating layout, one per star
     * count. These constants hold the same values, so both refer to the same five views.
     */
    public static final int star1 = R.id.star1;
    public static final int star2 = R.id.star2;
    public static final int star3 = R.id.star3;
    public static final int star4 = R.id.star4;
    public static final int star5 = R.id.star5;
    public static final int subtitle = R.id.subtitle;
    public static final int text = R.id.text;
    public static final int text_apply = R.id.text_apply;
    public static final int text_edit = R.id.text_edit;
    public static final int text_fineprint = R.id.text_fineprint;
    public static final int text_howto = R.id.text_howto;
    public static final int text_policy = R.id.text_policy;
    public static final int text_privacy = R.id.text_privacy;
    public static final int text_rate = R.id.text_rate;
    public static final int text_sponsored = R.id.text_sponsored;
    public static final int text_title = R.id.text_title;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int view_background = R.id.view_background;
    public static final int view_background_overlay = R.id.view_background_overlay;
    public static final int view_overlay = R.id.view_overlay;
    public static final int view_separator = R.id.view_separator;
}
