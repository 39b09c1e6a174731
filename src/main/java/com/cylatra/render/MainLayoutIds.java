/*
 * Exposes one constant layout resource id, fixed in a static initializer.
 */
package com.cylatra.render;

public final class MainLayoutIds {
    public static final int mainLayoutId;

    static {
        // resource id
        mainLayoutId = 2131558400;
    }
}
