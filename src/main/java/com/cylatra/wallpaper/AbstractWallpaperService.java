package com.cylatra.wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.cylatra.render.ConfigurableRenderSurfaceView;
import com.cylatra.settings.PreferenceStore;

/**
 * A live wallpaper whose engine hands its surface, the stored settings, visibility and touches to
 * the renderer that the subclass creates.
 */
public abstract class AbstractWallpaperService extends WallpaperService {

    /**
     * Called once per engine in onCreate, so each engine gets its own renderer.
     */
    public abstract ConfigurableRenderSurfaceView createRenderer();

    @Override
    public Engine onCreateEngine() {
        return new RendererEngine();
    }

    protected class RendererEngine extends Engine {
        private ConfigurableRenderSurfaceView renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The renderer is built before any surface callback, and those callbacks use it
            // without a null check.
            renderer = createRenderer();
            renderer.setHolder(surfaceHolder);
            renderer.setChoiceMap(PreferenceStore.getSettings());
            // Without this the engine receives no onTouchEvent calls.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            renderer.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            renderer.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The renderer lets go of the surface before super, while the holder is still valid.
            renderer.surfaceDestroyed(holder);
            super.onSurfaceDestroyed(holder);
        }

        /**
         * The draw loops stop once the renderer is not visible and start again only from
         * surfaceCreated, so showing the wallpaper goes through it.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) renderer.surfaceCreated(getSurfaceHolder());
            else renderer.setVisible(false);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // A null view is passed because a wallpaper engine has no View to report.
            renderer.onTouch(null, event);
        }
    }
}
