/*
 * Holds one fixed integer resource identifier for the splash duration.
 */
package com.cylatra.render;

public final class IntegerIds {
	public static final int splashDuration = 2131361815;
}
