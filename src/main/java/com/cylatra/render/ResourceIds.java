package com.cylatra.render;

/**
 * Fixed resource ids used by the render layers.
 */
public final class ResourceIds
{
    public static final int PRIMARY_ID;
    public static final int SECONDARY_ID;
    
    static
    {
        PRIMARY_ID = 2131034116;
        SECONDARY_ID = 2131034117;
    }
}
