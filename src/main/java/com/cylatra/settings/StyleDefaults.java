/*
 * Computes default style values once, when the class loads. The parallax and clock style come from
 * integer resources, and the two masks come from the background layer count and the element style
 * count. The loops sum 2^0 through 2^(n-1), giving 2^n - 1, and then add 100. Preferences uses
 * these as defaults.
 */
package com.cylatra.settings;

import com.cylatra.application.AppContext;
import com.cylatra.resources.IntegerResources;

public class StyleDefaults {
	public static final int backgroundMask;
    public static final int defaultClockStyle;
    public static final int defaultParallax;
    public static final int elementMask;

    private static int mask;

    static {
        mask = 0;
        defaultParallax = AppContext.getContext().getResources().getInteger(IntegerResources.defaultParallax);
        defaultClockStyle = AppContext.getContext().getResources().getInteger(IntegerResources.defaultClockStyle);
        // Mask with one bit set per layer, offset by 100
        int layers = Config.getBackgroundLayerCount();
        for (int i = 0; i < layers; i++) {
            mask = (int) (mask + Math.pow(2.0d, i));
        }
        // For example, 3 layers give 1 + 2 + 4 = 7, so backgroundMask is 107. A count of 0 gives
        // 100.
        backgroundMask = mask + 100;
        // The mask is reset so that the element loop does not add onto the background sum.
        mask = 0;
        int elements = Config.getElementStyleCount();
        for (int i = 0; i < elements; i++) {
            mask = (int) (mask + Math.pow(2.0d, i));
        }
        elementMask = mask + 100;
    }
}
