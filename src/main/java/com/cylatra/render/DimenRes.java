/*
 * Exposes dimension resource ids under Java names, each equal to the generated R.dimen id, to be
 * resolved through the app's resources.
 */
package com.cylatra.render;

/**
 * Dimension resources, as aliases of the generated R.dimen values.
 */
public final class DimenRes {
    public static final int buttonMargin = R.dimen.button_margin;
    public static final int cell_spacing = R.dimen.cell_spacing;
    public static final int elevation_default = R.dimen.elevation_default;
    public static final int elevation_selected = R.dimen.elevation_selected;
    public static final int margin_inner = R.dimen.margin_inner;
    public static final int margin_outer = R.dimen.margin_outer;
    public static final int toastOffset = R.dimen.toast_offset;
}
