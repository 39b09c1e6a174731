/*
 * Runs the app's live wallpaper through Robolectric without a wallpaper host. It stores a choice,
 * finds the manifest's wallpaper service, creates it and takes an engine. It drives the engine
 * through the lifecycle calls a host makes, on a SurfaceHolder backed by a bitmap. Each canvas the
 * renderer posts is copied, so save can write the latest frame: one after 1.5 seconds of play and
 * one 400 ms into a touch. The engine is then hidden and its surface destroyed.
 */
package com.cylatra.start;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cylatra.settings.PreferenceStore;
import com.cylatra.settings.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the live wallpaper as Android does: the manifest's wallpaper service and its engine, with
 * a surface backed by a bitmap in place of the system's wallpaper host. The surface is created,
 * sized and shown, touched once, and two frames are written to target/screenshots. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWallpaper {
    /**
     * A 720 by 1280 pixel surface; the touch position and the reported surface frame derive from
     * these two values.
     */
    static final int WIDTH = 720, HEIGHT = 1280;

    /** The host's surface: a bitmap; each posted frame is copied for saving. */
    static class BitmapSurface implements SurfaceHolder {
        /**
         * One bitmap backs every canvas, so each frame is drawn over the previous one's pixels.
         */
        final Bitmap surface = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Bitmap posted;
        int frames;

        /**
         * Locking on the holder makes canvas creation, frame posting and the read in save take
         * turns.
         */
        @Override public synchronized Canvas lockCanvas() { return new Canvas(surface); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // The surface is copied at post time, so a saved frame does not change while the next
            // one is drawn.
            posted = surface.copy(Bitmap.Config.ARGB_8888, false);
            frames++;
        }
        /**
         * Reports the fixed bitmap size as the surface frame.
         */
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
        @Override public Surface getSurface() { return null; }
        @Override public boolean isCreating() { return false; }
        /**
         * Callbacks are ignored; the test calls the engine's surface methods itself instead.
         */
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As if chosen on the customize screen: touches leave sparks of the first style.
        Preferences choices = PreferenceStore.loadDefaults();
        // Sets the magictouch_style_v3 value to 0 before the service starts, so touches use the
        // first spark style.
        choices.setValue("magictouch_style_v3", 0);
        PreferenceStore.save(choices);
        // Asks for services in this package that answer the wallpaper service action; get(0)
        // throws if the manifest declares none.
        ResolveInfo info = context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()), 0).get(0);
        Class<? extends WallpaperService> serviceClass = Class.forName(info.serviceInfo.name).asSubclass(WallpaperService.class);
        // create() runs the service's onCreate before the engine is requested.
        WallpaperService service = Robolectric.buildService(serviceClass).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();

        BitmapSurface surface = new BitmapSurface();
        // Same order a host uses: create the engine with the holder, report the surface, give its
        // size, then make it visible.
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, 0, WIDTH, HEIGHT);
        engine.onVisibilityChanged(true);
        play(1500);
        save(surface, "wallpaper-1.png");

        long now = System.currentTimeMillis();
        // Touches the horizontal centre at 70% of the height, i.e. (360, 896) on the 720 by 1280
        // surface.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, WIDTH / 2f, HEIGHT * 0.7f, 0));
        // The second frame is taken while the finger is still down.
        play(400);
        save(surface, "wallpaper-2.png");
        // The up event is stamped 400 ms after the down event, matching the play time between
        // them.
        engine.onTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, WIDTH / 2f, HEIGHT * 0.7f, 0));
        // Hiding before destroying the surface lets the renderer stop drawing first.
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(surface);
        System.out.println("Frames drawn: " + surface.frames);
    }

    /** Lets the wallpaper's loops run for about the given time. */
    static void play(long millis) throws InterruptedException {
        // Steps in 100 ms slices, e.g. 1500 ms is 15 slices. Each slice runs due main-looper
        // tasks, then sleeps in real time so background draw threads progress.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    static void save(BitmapSurface surface, String name) throws Exception {
        File file = new File("target/screenshots", name);
        file.getParentFile().mkdirs();
        synchronized (surface) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Requires that at least one frame was posted; posted stays null until then.
                surface.posted.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
