/*
 * Holds one fixed integer theme identifier, set in a static initializer.
 */
package com.cylatra.resources;

public final class ThemeResource {
    public static final int themeId;

    static {
        themeId = 2131689499;
    }
}
