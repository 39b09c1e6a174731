/*
 * Drives a wallpaper surface render loop. Two handlers repost themselves about every 33 ms while
 * visible. The loop task hands renderer updates to executors, and the frame timer hands drawFrame
 * to a single-thread executor. drawFrame composites the layers in a fixed order into an offscreen
 * surfaceBitmap under bitmapLock, then copies it to the holder's canvas. registerHolder must run
 * before surfaceCreated because it creates the handlers and executors the posted tasks use.
 * surfaceChanged reallocates the buffer. composeFrame and getSurfaceImageDecoration return fresh
 * standalone bitmaps.
 */
package com.cylatra.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.cylatra.application.ErrorLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RenderSurfaceView extends ChoiceWallpaperView implements View.OnTouchListener {

    /**
     * Offscreen buffer reused every frame at surfaceWidth by surfaceHeight; it is replaced only in
     * surfaceChanged, and only while bitmapLock is held.
     */
    protected Bitmap surfaceBitmap;
    /**
     * Single thread, so successive drawFrame calls never overlap.
     */
    protected ExecutorService updateExecutor;
    /**
     * Single thread, so the element update finishes before the background update starts within
     * each tick.
     */
    protected ExecutorService drawExecutor;
    protected ExecutorService layerExecutor;
    protected Handler frameHandler;
    protected Handler loopHandler;
    protected final Object bitmapLock = new Object();

    public RenderSurfaceView(Context context) {
        super(context);
    }

    /**
     * Allocates a new bitmap on every call, and the caller owns it. The draw flag controls whether
     * bitmap is drawn unscaled at the origin. On a caught exception, the partly drawn bitmap is
     * still returned.
     */
    public Bitmap composeFrame(Bitmap renderBitmap, final Bitmap bitmap, boolean draw) {
        Bitmap frameBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);

        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (backgroundRenderer != null) {
                // With no renderBitmap the background draws its own layer; otherwise the given
                // bitmap is scaled into the background's draw rectangle.
                if (renderBitmap == null) backgroundRenderer.drawLayer(canvas);
                else backgroundRenderer.drawBitmapOn(canvas, renderBitmap);
            }

            if (backgroundLayers != null) backgroundLayers.drawLayers(canvas);

            if (draw) canvas.drawBitmap(bitmap, 0, 0, null);

        } catch (IllegalStateException e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        return frameBitmap;
    }

    protected void drawFrame() {
        // Visibility is checked here, again after taking the lock and again before locking the
        // canvas, because it can change while this thread waits or draws.
        if (!visible) return;

        synchronized (bitmapLock) {
            if (surfaceBitmap == null) return;
            if (!visible) return;
            Canvas bitmapCanvas = new Canvas(surfaceBitmap);

            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // While a touch on the view named overlay is recent, every layer is skipped and only
            // the cleared buffer is posted. For example, a touch 200 ms ago keeps interacted true
            // until the loop clears it after 500 ms.
            if (!WallpaperSurfaceView.interacted || !"overlay".equals(name)) {

                // Layers are painted back to front; the clock and labels sit between the two
                // element halves.
                backgroundRenderer.drawLayer(bitmapCanvas);
                backgroundLayers.drawLayers(bitmapCanvas);

                decorationRenderer.draw(bitmapCanvas);

                elementRenderer.drawFirstHalf(bitmapCanvas);

                clockRenderer.draw(bitmapCanvas);

                labelRenderer.draw(bitmapCanvas);

                elementRenderer.drawSecondHalf(bitmapCanvas);
                emojiRenderer.drawItems(bitmapCanvas);
                magicTouchRenderer.drawSparks(bitmapCanvas);

                frameRenderer.draw(bitmapCanvas);
            }

            Canvas canvas = null;
            try {
                // Returning here leaves canvas null, so the finally block skips the unlock.
                if (!visible) return;

                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // The buffer is stretched to the surface size.
                    canvas.drawBitmap(surfaceBitmap, null, new RectF(0, 0, surfaceWidth, surfaceHeight), null);

                }
            } catch (IllegalStateException e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            } finally {
                // Only a canvas actually obtained from lockCanvas is posted, and posting is what
                // makes the frame visible.
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (IllegalArgumentException e) {
                        ErrorLogger.log(e);
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        ErrorLogger.log(e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private Runnable frameTimerTask = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies first collapses duplicate posts, for example when
            // surfaceCreated posts again, into a single running timer.
            frameHandler.removeCallbacks(this);

            // Not reposting stops the timer; it restarts only when posted again, as surfaceCreated
            // does.
            if (!visible) return;

            // Integer division gives 33 ms, roughly 30 frames per second.
            frameHandler.postDelayed(this, 1000 / 30);
            updateExecutor.execute(drawFrameTask);
        }
    };

    protected void runElementRenderer() {
        elementRenderer.run();
    }

    protected void runBackgroundRenderer() {
        backgroundRenderer.run();
    }

    protected void updateClockHands() {
        clockRenderer.updateHands();
    }

    protected void runDecorationRenderer() {
        decorationRenderer.run();
    }

    protected void runEmojiRenderer() {
        emojiRenderer.updateBounds();
    }

    protected void runFrameRenderer() {
        frameRenderer.clear();
    }

    protected void runBackgroundLayers() {
        backgroundLayers.run();
    }

    protected void runMagicTouch() {
        magicTouchRenderer.run();
    }

    protected void runTiltSensor() {
        tiltSensor.applyLastValues();
    }

    protected void runLabelRenderer() {
        labelRenderer.release();
    }

    /**
     * Each task is created once, so every tick submits the same Runnable objects instead of
     * allocating new ones.
     */
    private Runnable elementTask = this::runElementRenderer;
    private Runnable backgroundTask = this::runBackgroundRenderer;
    private Runnable frameTask = this::runFrameRenderer;
    private Runnable clockHandsTask = this::updateClockHands;
    private Runnable tiltSensorTask = this::runTiltSensor;
    private Runnable magicTouchTask = this::runMagicTouch;
    private Runnable labelTask = this::runLabelRenderer;
    private Runnable emojiTask = this::runEmojiRenderer;
    private Runnable backgroundLayersTask = this::runBackgroundLayers;
    private Runnable decorationTask = this::runDecorationRenderer;
    private Runnable drawFrameTask = this::drawFrame;

    private Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            loopHandler.removeCallbacks(this);

            if (!visible) return;

            // Same 33 ms period as the frame timer; tasks are queued without waiting for the
            // previous tick's tasks to finish.
            loopHandler.postDelayed(this, 1000 / 30);
            final long now = System.currentTimeMillis();

            // drop the interaction flag once the last touch is older than 500 ms
            if (now - WallpaperSurfaceView.lastInteractionTime > 500) {
                WallpaperSurfaceView.interacted = false;
            }

            // The element and background updates share one thread and run in this order; the layer
            // tasks may run in parallel with each other.
            drawExecutor.execute(elementTask);
            drawExecutor.execute(backgroundTask);
            layerExecutor.execute(clockHandsTask);
            layerExecutor.execute(tiltSensorTask);
            layerExecutor.execute(magicTouchTask);
            layerExecutor.execute(labelTask);
            layerExecutor.execute(emojiTask);
            layerExecutor.execute(frameTask);
            layerExecutor.execute(backgroundLayersTask);
            layerExecutor.execute(decorationTask);
        }
    };

    @Override
    protected void registerHolder() {
        super.registerHolder();
        // Each Handler binds to the calling thread's Looper, so this method must run on a looper
        // thread, and the tasks then run on that thread.
        loopHandler = new Handler();
        frameHandler = new Handler();

        setOnTouchListener(this);

        updateExecutor = Executors.newFixedThreadPool(1);
        drawExecutor = Executors.newFixedThreadPool(1);
        // Half the cores: for example, 8 cores give 4 threads, and a single core gives 0, which is
        // raised to 1.
        int threads = Runtime.getRuntime().availableProcessors() / 2;
        if (threads <= 0) threads = 1;
        layerExecutor = Executors.newFixedThreadPool(threads);
    }

    /**
     * Same layer order as drawFrame but without the background image and layers; renderers that
     * are null are skipped.
     */
    public Bitmap getSurfaceImageDecoration() {
        // A new bitmap on every call; the caller owns it.
        Bitmap bitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (decorationRenderer != null) decorationRenderer.draw(canvas);

            if (elementRenderer != null) elementRenderer.drawFirstHalf(canvas);

            if (clockRenderer != null) clockRenderer.draw(canvas);

            if (labelRenderer != null) labelRenderer.draw(canvas);

            if (elementRenderer != null) elementRenderer.drawSecondHalf(canvas);

            if (emojiRenderer != null) emojiRenderer.drawItems(canvas);

            if (magicTouchRenderer != null) magicTouchRenderer.drawSparks(canvas);

            if (frameRenderer != null) frameRenderer.draw(canvas);
        } catch (IllegalStateException e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touch handling is delegated entirely to the magic touch renderer, whose return value
        // decides whether the event is consumed.
        return magicTouchRenderer.onTouch(view, event);
    }

    /**
     * Falls back in two steps: if the display metrics give a non-positive size, the bitmap for the
     * chosen background style supplies the size; if that is also non-positive, 800 by 1280 is
     * used.
     */
    public void setStandardSize(DisplayMetrics metrics) {
        surfaceWidth = metrics.widthPixels;
        surfaceHeight = metrics.heightPixels;
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            Bitmap b = BackgroundBitmaps.load((Integer) choiceMap.getValue("background_style_v3"));
            surfaceWidth = b.getWidth();
            surfaceHeight = b.getHeight();
        }

        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            surfaceWidth = 800;
            surfaceHeight = 1280;
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder hld, int format, int width, int height) {
        super.surfaceChanged(hld, format, width, height);
        // The old buffer is recycled before a new one is allocated. If allocation runs out of
        // memory, surfaceBitmap stays null and drawFrame returns early until the next
        // surfaceChanged.
        synchronized (bitmapLock) {
            if (surfaceBitmap != null) {
                surfaceBitmap.recycle();
                surfaceBitmap = null;
            }
            try {
                surfaceBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError oom) {
                ErrorLogger.log(oom);
                oom.printStackTrace();
                surfaceBitmap = null;
            }
        }

        // Choices are applied only after the buffer exists, and the loaded listener is notified
        // after that.
        applyChoices();
        if (loadedListener != null) loadedListener.onWallpaperLoaded();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Starts both loops on the handlers created in registerHolder.
        loopHandler.post(loopTask);
        frameHandler.post(frameTimerTask);
        applyChoices();
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
