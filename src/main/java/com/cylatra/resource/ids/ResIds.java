/*
 * Exposes integer resource ids under Java names, each equal to a generated R.integer id. COLUMNS
 * and ROWS alias the element frame and style counts, and the TILE_ pair aliases the magic_touch
 * counts.
 */
package com.cylatra.resource.ids;

import com.cylatra.render.R;

/**
 * Integer resources read by the sprites and layers, as aliases of the generated R.integer values.
 */
public final class ResIds {
    public static final int COLUMNS = R.integer.element_frame_count;
    public static final int ROWS = R.integer.element_style_count;
    public static final int TILE_COLUMNS = R.integer.magic_touch_frame_count;
    public static final int TILE_ROWS = R.integer.magic_touch_style_count;
    public static final int MOTION = R.integer.element_motion;
    public static final int SPIN_SPEED = R.integer.spin_speed;
    public static final int SPIN_INTERVAL = R.integer.spin_interval;
    public static final int backgroundBleed = R.integer.background_bleed;
    /**
     * Same resource as IntegerResources.backgroundLayerCount.
     */
    public static final int layerCount = R.integer.background_layer_count;
}
