package com.cylatra.render;

public final class ResourceIds2 {
	/**
	 * Fixed resource identifier that stays in step with the generated resource table.
	 */
	public static final int defaultResId = 2131361815;
}
