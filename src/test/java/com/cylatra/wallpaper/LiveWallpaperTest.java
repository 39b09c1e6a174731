/*
 * Runs the app's live wallpaper engine, found through the manifest, against Surf, a SurfaceHolder
 * backed by one bitmap, and checks the frames it posts by counting pixels. The test saves choices
 * with PreferenceStore and drives the engine's lifecycle, visibility, an accelerometer event and a
 * touch. After each step it reads the last posted frame with frameAfter and uses same to compare
 * it with a background's sample colour or an earlier frame. tearDown ends the surface and restores
 * default preferences, which would otherwise carry into the next test.
 */
package com.cylatra.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cylatra.Settle;
import com.cylatra.render.R;
import com.cylatra.settings.PreferenceStore;
import com.cylatra.settings.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
    static final int W = 360, H = 640;
    final Context context = RuntimeEnvironment.getApplication();
    WallpaperService.Engine engine;
    Surf surface = new Surf();

    /** The wallpaper host's surface: a bitmap; each posted frame is kept as a copy. */
    static class Surf implements SurfaceHolder {
        /**
         * Every lockCanvas wraps this one bitmap, so pixels a frame does not repaint keep what was
         * drawn before.
         */
        final Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        /**
         * Volatile so the test thread sees a frame and count written by whichever thread posts;
         * unlockCanvasAndPost copies the bitmap, so a kept frame stays fixed while later ones are
         * drawn.
         */
        volatile Bitmap posted;
        volatile int frames;
        public synchronized Canvas lockCanvas() { return new Canvas(bitmap); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        public synchronized void unlockCanvasAndPost(Canvas c) { posted = bitmap.copy(Bitmap.Config.ARGB_8888, false); frames++; }
        public Rect getSurfaceFrame() { return new Rect(0, 0, W, H); }
        public Surface getSurface() { return null; }
        public boolean isCreating() { return false; }
        /**
         * Callback and size calls do nothing; the test calls the engine's surface methods itself
         * instead.
         */
        public void addCallback(Callback c) { }
        public void removeCallback(Callback c) { }
        public void setType(int t) { }
        public void setFixedSize(int w, int h) { }
        public void setSizeFromLayout() { }
        public void setFormat(int f) { }
        public void setKeepScreenOn(boolean on) { }
    }

    /** Pixels in rows top..bottom of frame a that equal frame b's (or, b null, the colour). */
    static int same(Bitmap a, Bitmap b, int color, int top, int bottom) {
        // Rows top to bottom - 1 are counted across the full width, and color is ignored when b is
        // given; for rows H/2 to H the most is W*H/2 = 115,200.
        int n = 0;
        for (int y = top; y < bottom; y++)
            for (int x = 0; x < W; x++)
                if (a.getPixel(x, y) == (b == null ? color : b.getPixel(x, y))) n++;
        return n;
    }

    int background(int style) throws Exception {
        // The colour at pixel (5, 5) of the decoded asset is used as that background's reference.
        return BitmapFactory.decodeStream(context.getAssets().open("background" + style + ".lwp")).getPixel(5, 5);
    }

    Bitmap frameAfter(long ms) {
        // The last posted frame is returned, which is null if nothing has been posted yet.
        Settle.run(ms);
        return surface.posted;
    }

    @After
    public void tearDown() {
        // The surface is ended before preferences are cleared; defaults are then saved so the next
        // test starts from them.
        if (engine != null) engine.onSurfaceDestroyed(surface);
        PreferenceStore.getPreferences().edit().clear().commit();
        PreferenceStore.save(PreferenceStore.loadDefaults());
    }

    @Test
    public void serviceDrawsStoredChoicesAndFollowsSavedOnes() throws Exception {
        Preferences choices = PreferenceStore.loadDefaults();
        choices.setValue("background_style_v3", 1);
        choices.setValue("background_layers_v3", 100);
        choices.setValue("background_parallax_v3", 1);
        choices.setValue("element_style_v3", 100);
        choices.setValue("clock_style_v3", 0);
        choices.setValue("magictouch_style_v3", 0);
        PreferenceStore.save(choices);
        // The same Sensor object is used again below for the tilt event sent to listeners.
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        // The manifest's wallpaper service, its engine on a bitmap surface, shown.
        ServiceInfo info = context.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
                .setPackage(context.getPackageName()), PackageManager.GET_META_DATA).get(0).serviceInfo;
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission);
        assertEquals(R.xml.wallpaper, info.metaData.getInt(WallpaperService.SERVICE_META_DATA));
        // The engine comes from whatever class the manifest names, once its permission and
        // meta-data are checked; it then gets the surface in order: create, surface created, size
        // W x H, visible.
        engine = Robolectric.buildService(Class.forName(info.name).asSubclass(WallpaperService.class)).create().get().onCreateEngine();
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, 0, W, H);
        engine.onVisibilityChanged(true);
        // More than half of all 230,400 pixels must match background 1's sample colour.
        assertTrue(same(frameAfter(500), null, background(1), 0, H) > W * H / 2);

        // Saved from the customize screen: a new background and a name, shown by the running wallpaper.
        choices.setValue("background_style_v3", 2);
        choices.setValue("background_layers_v3", 100);
        choices.setValue("yourname_text_v3", "Hi");
        PreferenceStore.save(choices);
        Bitmap frame = frameAfter(500);
        assertTrue(same(frame, null, background(2), 0, H) > W * H / 2);
        // The middle fifth, rows 256 to 384, holds 46,080 pixels, and more than 1,000 of them must
        // differ from the background colour.
        assertTrue(same(frame, null, background(2), H * 2 / 5, H * 3 / 5) < W * H / 5 - 1000);

        // Hidden: no frames; shown again: frames.
        engine.onVisibilityChanged(false);
        Settle.run(200);
        // The count is read once 200 ms have passed after hiding and must not move over the next
        // 300 ms.
        int frames = surface.frames;
        Settle.run(300);
        assertEquals(frames, surface.frames);
        engine.onVisibilityChanged(true);
        Settle.run(300);
        assertTrue(surface.frames > frames);

        // With parallax on, a tilt moves the layers.
        choices.setValue("background_layers_v3", 107);
        PreferenceStore.save(choices);
        frame = frameAfter(300);
        // With no tilt yet, the lower halves of two frames 200 ms apart match in all 115,200
        // pixels.
        assertEquals(W * H / 2, same(frame, frameAfter(200), 0, H / 2, H));
        // After the tilt event, the lower half must differ somewhere from the frame taken before
        // it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{6, 0, 6}).build());
        assertTrue(same(frame, frameAfter(800), 0, H / 2, H) < W * H / 2);

        // A touch leaves sparks where it is.
        Bitmap before = frameAfter(200);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, W / 2f, H * 0.8f, 0));
        // The touch is at (180, 512); the band checked, rows 480 to 544, is 64 x 360 = 23,040
        // pixels, exactly W*H/10, so a single changed pixel passes.
        assertTrue(same(frameAfter(300), before, 0, H * 3 / 4, H * 17 / 20) < W * H / 10);
    }
}
