/*
 * Exposes drawable resource ids under Java constant names, each equal to its generated R.drawable
 * id and resolved through the app's resources before drawing. Some constants keep the resource's
 * snake_case name and others use camelCase, so a constant name can't be derived mechanically from
 * the file name.
 */
package com.cylatra.render;

/**
 * Drawable resources, as aliases of the generated R.drawable values.
 */
public final class DrawableRes {
    /**
     * The two add backgrounds share a prefix and differ only in their default or alternate suffix.
     */
    public static final int backgroundAddAlternate = R.drawable.background_add_alternate;
    public static final int backgroundAddDefault = R.drawable.background_add_default;
    public static final int button_icon = R.drawable.button_icon;
    public static final int button_icon_alt = R.drawable.button_icon_alt;
    /**
     * The seven category icons are numbered with ordinal words, first through seventh, rather than
     * digits.
     */
    public static final int category_first_icon = R.drawable.category_first_icon;
    public static final int category_second_icon = R.drawable.category_second_icon;
    public static final int category_third_icon = R.drawable.category_third_icon;
    public static final int category_fourth_icon = R.drawable.category_fourth_icon;
    public static final int category_fifth_icon = R.drawable.category_fifth_icon;
    public static final int category_sixth_icon = R.drawable.category_sixth_icon;
    public static final int category_seventh_icon = R.drawable.category_seventh_icon;
    public static final int circle = R.drawable.circle;
    public static final int clockFace = R.drawable.clock_face;
    public static final int featuredPlaceholder = R.drawable.featured_placeholder;
    public static final int frameIcon = R.drawable.frame_icon;
    public static final int glowIcon = R.drawable.glow_icon;
    public static final int ic_download = R.drawable.ic_download;
    public static final int ic_more_apps = R.drawable.ic_more_apps;
    /**
     * The empty and filled star drawables form a pair.
     */
    public static final int ic_star_empty = R.drawable.ic_star_empty;
    public static final int ic_star_filled = R.drawable.ic_star_filled;
    public static final int normalBackground = R.drawable.normal_background;
    public static final int overlayIcon = R.drawable.overlay_icon;
    public static final int selectedBackground = R.drawable.selected_background;
}
