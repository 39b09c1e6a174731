/*
 * Three integer constants used as resource identifiers.
 */
package com.cylatra.resource.ids;

public final class ResourceIds {
    public static final int decorationPositions = 2130903048;
    public static final int layerOffsets = 2130903058;
    public static final int nameColors = 2130903061;
}
