package com.cylatra.resources;

import com.cylatra.render.R;

/**
 * Array resources read through Config and BitmapUtils, as aliases of the generated R.array values.
 */
public final class StringArrayResources {
    public static final int layoutBottom = R.array.layout_bottom;
    public static final int layoutLeft = R.array.layout_left;
    public static final int layoutRight = R.array.layout_right;
    public static final int layoutTop = R.array.layout_top;
    /**
     * patternNames reads name_colors, the same array as StringArrayIds.backgroundColors.
     */
    public static final int patternNames = R.array.name_colors;
    public static final int typefaceNames = R.array.typeface_names;
}
