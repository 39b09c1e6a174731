/*
 * Holds two fixed integer resource identifiers as compile-time constants.
 */
package com.cylatra.ids;

public final class ResourceIds {
    public static final int primaryId = 2131296682;
    public static final int secondaryId = 2131296760;
}
