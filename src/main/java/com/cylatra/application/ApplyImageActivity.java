package com.cylatra.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.cylatra.WallpaperSurface;
import com.cylatra.application.background.WallpaperActivity;

/**
 * The apply-image screen. An off-screen wallpaper renderer, given this screen's settings, draws the
 * decoration shown over the thumbnails and composes it with the chosen background.
 */
public class ApplyImageActivity extends WallpaperActivity {
    /**
     * Created in onCreate before restoreDecoration, since createDecoration and applyDecoration use
     * it.
     */
    private Renderer renderer;

    /**
     * Brings the layer rectangles up to date before composing, as one frame of the wallpaper
     * would.
     */
    private static class Renderer extends WallpaperSurface {
        Renderer(Context context) {
            super(context);
        }

        @Override
        public Bitmap composeFrame(Bitmap renderBitmap, Bitmap bitmap, boolean draw) {
            // The renderer step runs before the layer step, and both before super composes, as in
            // one wallpaper frame.
            runBackgroundRenderer();
            runBackgroundLayers();
            return super.composeFrame(renderBitmap, bitmap, draw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context keeps the renderer from holding this activity.
        renderer = new Renderer(getApplicationContext());
        renderer.setStandardSize(getResources().getDisplayMetrics());
        renderer.setChoiceMap(prefs);
        restoreDecoration();
    }

    @Override
    protected Bitmap createDecoration() {
        return renderer.getSurfaceImageDecoration();
    }

    @Override
    protected Bitmap applyDecoration(Bitmap background, Bitmap decorationBitmap, boolean isDecorationActive) {
        // draw is false when there is no decoration bitmap, so a null decoration is never drawn.
        return renderer.composeFrame(background, decorationBitmap, isDecorationActive && decorationBitmap != null);
    }
}
