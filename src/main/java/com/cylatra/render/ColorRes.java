/*
 * Exposes colour resource ids under Java constant names, each equal to its generated R.color id.
 * The constants are ids, not colour values, so callers must resolve them through the app's
 * resources. Several names differ from their resource names, such as iconBase for icon_base.
 */
package com.cylatra.render;

/**
 * Colour resources, as aliases of the generated R.color values.
 */
public final class ColorRes {
    public static final int accent = R.color.accent;
    public static final int accent_item_background = R.color.accent_item_background;
    public static final int accent_label = R.color.accent_label;
    public static final int button_icon_tint = R.color.button_icon_tint;
    public static final int highlight = R.color.highlight;
    public static final int iconBase = R.color.icon_base;
    public static final int iconTint = R.color.icon_tint;
    public static final int icon_overlay = R.color.icon_overlay;
    public static final int normal = R.color.normal;
    public static final int previewTint = R.color.preview_tint;
    public static final int primary = R.color.primary;
    public static final int promo_background = R.color.promo_background;
    public static final int promo_icon = R.color.promo_icon;
    public static final int rateShade = R.color.rate_shade;
    public static final int selected = R.color.selected;
    public static final int tileColor = R.color.tile_color;
}
