/*
 * Subclass of ConfigurableRenderSurfaceView that adds no behaviour: one constructor is for code
 * and one, taking attributes, is for layout inflation.
 */
package com.cylatra;

import android.content.Context;
import android.util.AttributeSet;

import com.cylatra.render.ConfigurableRenderSurfaceView;

public class WallpaperSurface extends ConfigurableRenderSurfaceView {
    public WallpaperSurface(Context context) {
        super(context);
    }

    public WallpaperSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
