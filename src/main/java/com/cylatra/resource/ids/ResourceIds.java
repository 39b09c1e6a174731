package com.cylatra.resource.ids;

/**
 * Numeric resource identifiers kept as plain constants.
 */
public final class ResourceIds {
    public static final int ResIdFirst = 2130903048;
    public static final int ResIdSecond = 2130903058;
    public static final int ResIdThird = 2130903061;
}
