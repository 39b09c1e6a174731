/*
 * Exposes array resource ids under Java names. Several names differ from the resource:
 * backgroundColors points at name_colors, and links, names and previews at the featured_ arrays.
 */
package com.cylatra.render;

/**
 * String-array resources, as aliases of the generated R.array values.
 */
public final class StringArrayIds {
    public static final int backgroundColors = R.array.name_colors;
    public static final int categories = R.array.categories;
    public static final int icon_app_images = R.array.icon_app_images;
    public static final int icon_app_links = R.array.icon_app_links;
    public static final int links = R.array.featured_links;
    public static final int names = R.array.featured_names;
    public static final int previews = R.array.featured_previews;
}
