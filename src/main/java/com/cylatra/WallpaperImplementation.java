/*
 * Supplies this app's WallpaperSurface as the renderer of the shared wallpaper service, creating
 * each one with the application context.
 */
package com.cylatra;

import com.cylatra.render.ConfigurableRenderSurfaceView;
import com.cylatra.wallpaper.AbstractWallpaperService;

public class WallpaperImplementation extends AbstractWallpaperService {
    @Override
    public ConfigurableRenderSurfaceView createRenderer() {
        return new WallpaperSurface(getApplicationContext());
    }
}
