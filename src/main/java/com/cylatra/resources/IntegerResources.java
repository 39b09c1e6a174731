/*
 * Exposes integer resource ids under Java names, each equal to its generated R.integer id. Several
 * point at the same resources as ResIds, e.g. elementFrameCount and ResIds.COLUMNS are one id.
 * Some names hide the resource name: colorCount points at decoration_frame_count and patternCount
 * at name_pattern_count.
 */
package com.cylatra.resources;

import com.cylatra.render.R;

/**
 * Integer resources read through Config, as aliases of the generated R.integer values.
 */
public final class IntegerResources {
    public static final int backgroundFrameCount = R.integer.background_frame_count;
    public static final int backgroundLayerCount = R.integer.background_layer_count;
    public static final int clockStyleCount = R.integer.clock_style_count;
    /**
     * The Java name and the resource name differ here.
     */
    public static final int colorCount = R.integer.decoration_frame_count;
    public static final int decorationStyleCount = R.integer.decoration_style_count;
    public static final int defaultClockStyle = R.integer.default_clock_style;
    public static final int defaultParallax = R.integer.default_parallax;
    public static final int decorationSpeedPercent = R.integer.decoration_speed_percent;
    public static final int elementStyleCount = R.integer.element_style_count;
    public static final int decorationSizePercent = R.integer.decoration_size_percent;
    public static final int particleBaseCount = R.integer.particle_base_count;
    public static final int particleSizePercent = R.integer.particle_size_percent;
    public static final int magicTouchStyleCount = R.integer.magic_touch_style_count;
    public static final int particleSpeedPercent = R.integer.particle_speed_percent;
    /**
     * Named for patterns, but backed by name_pattern_count.
     */
    public static final int patternCount = R.integer.name_pattern_count;
    public static final int magicTouchFrameCount = R.integer.magic_touch_frame_count;
    public static final int elementFrameCount = R.integer.element_frame_count;
}
