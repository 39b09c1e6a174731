package com.cylatra.render;

/**
 * The id is a fixed literal assigned in a static block rather than taken from R.style.
 */
public final class StyleIds {
    /**
     * Style resource id.
     */
    public static final int fullScreenDialog;

    static {
        // resource id
        fullScreenDialog = 2131755016;
    }
}
