/*
 * Abstract RenderSurfaceView subtype that only adds pass-through constructors for use from code
 * and from layout inflation.
 */
package com.cylatra.render;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ConfigurableRenderSurfaceView extends RenderSurfaceView {
    public ConfigurableRenderSurfaceView(Context context) {
        super(context);
    }

    public ConfigurableRenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
