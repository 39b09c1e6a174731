package com.cylatra.render;

public final class SecondaryLayoutIds {
    /**
     * Layout resource id.
     */
    public static final int secondaryLayoutId;

    static {
        // resource id
        secondaryLayoutId = 2131755016;
    }
}
