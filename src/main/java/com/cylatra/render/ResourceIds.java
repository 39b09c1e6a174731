/*
 * Holds two integer constants, assigned once in the static initializer.
 */
package com.cylatra.render;

public final class ResourceIds
{
    public static final int SHOW_DELETE_HINT;
    public static final int SHOW_APPLY_IMAGE;
    
    static
    {
        SHOW_DELETE_HINT = 2131034116;
        SHOW_APPLY_IMAGE = 2131034117;
    }
}
