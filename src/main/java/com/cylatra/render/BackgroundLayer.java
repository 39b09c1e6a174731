/*
 * Holds one background bitmap and the rectangles used to draw it. setFrame swaps the bitmap under
 * bitmapLock and derives a bleed margin from the source size, setOffset scales a fractional offset
 * by that margin, and run rebuilds drawRect from these and fires the shuffle callback when its
 * interval has passed. drawLayer and drawBitmapOn paint into drawRect while holding the same lock
 * that setFrame holds, so a bitmap is not recycled mid-draw. Call setFrame before setOffset, and
 * run before drawing: until run sets it, drawRect is all zeros.
 */
package com.cylatra.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ErrorLogger;

public class BackgroundLayer implements Runnable {
    private Bitmap bitmap;
    private RectF srcRect;
    private RectF drawRect;
    private RectF boundsRect;
    private int shuffleIndex;
    private int parallax;
    /**
     * -1 means no shuffle has been scheduled yet; the first scheduleShuffle records the start
     * time.
     */
    private long startTime = -1;
    private float scaledWidth;
    private float scaledHeight;
    private float offsetX;
    private float offsetY;
    private long intervalMs;
    
    private Runnable onFinished;
    private final Object bitmapLock = new Object();

    public RectF getSrcRect() {
        return srcRect;
    }

    public RectF getBoundsRect() {
        return boundsRect;
    }

    public void drawLayer(Canvas canvas) {
        // Unlocked fast-path check; it is repeated inside the lock because setFrame may replace or
        // recycle the bitmap between this check and acquiring the lock.
        if (this.bitmap == null || this.bitmap.isRecycled()) return;

        synchronized (bitmapLock) {
            if (this.bitmap == null || this.bitmap.isRecycled()) return;
            try {
                // A null source rectangle draws the whole bitmap, scaled to fill drawRect.
                canvas.drawBitmap(this.bitmap, null, this.drawRect, null);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

    }

    /**
     * Draws a caller-supplied bitmap into this layer's drawRect instead of the layer's own bitmap;
     * the caller keeps ownership, and it is never recycled here.
     */
    public void drawBitmapOn(Canvas canvas, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;

        synchronized (bitmapLock) {
            if (bitmap == null || bitmap.isRecycled()) return;
            try {
                canvas.drawBitmap(bitmap, null, this.drawRect, null);
            } catch (RuntimeException e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Takes ownership of frame: the previous bitmap is recycled, and a null or already recycled
     * frame leaves the layer with no bitmap, so the draw methods return early. src and bounds are
     * copied into this layer's own rectangles.
     */
    public void setFrame(Bitmap frame, int bleed, RectF src,  RectF bounds) {
        synchronized (bitmapLock) {
            final Bitmap oldBitmap = this.bitmap;

            if (frame == null || frame.isRecycled()) this.bitmap = null;
            else this.bitmap = frame;

            // The identity check keeps a repeated call with the same bitmap from recycling the
            // frame that was just installed.
            if (oldBitmap != null && !oldBitmap.isRecycled() && oldBitmap != frame) oldBitmap.recycle();

            this.srcRect.set(src);
            this.boundsRect.set(bounds);
        }
        // bleed is in thousandths; for example 50 on a 400-pixel-wide source gives a
        // scaledWidth of 20.
        float ratio = bleed / 1000f;
        scaledWidth = srcRect.width() * ratio;
        scaledHeight = srcRect.height() * ratio;
    }

    public BackgroundLayer setParallax(int parallax) {
        this.parallax = parallax;
        return this;
    }

    /**
     * A null index is ignored entirely, keeping the earlier callback and interval. startTime is
     * set only on the first call, so rescheduling does not restart the running timer.
     */
    public void scheduleShuffle(Integer shuffleIndex, Runnable onFinished) {
        if (shuffleIndex == null) return;
        this.onFinished = onFinished;
        this.shuffleIndex = shuffleIndex;
        if (startTime == -1) startTime = System.currentTimeMillis();
        intervalMs = BackgroundBitmaps.intervalFor(shuffleIndex);
    }

    /**
     * Offsets are fractions of the bleed margin: with scaledWidth 20, an offsetX of 0.5 shifts the
     * rectangle by 10 pixels. The margin is read now, so setFrame must come first.
     */
    public BackgroundLayer setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX * scaledWidth;
        this.offsetY = offsetY * scaledHeight;
        return this;
    }


    @Override
    public void run() {
        // A non-zero parallax grows the rectangle by the scaled size on each side and shifts it
        // by the offset; the parallax value itself is not used as a size.
        if (parallax != 0) {
            drawRect.set(
                    srcRect.left - scaledWidth + offsetX,
                    srcRect.top - scaledHeight + offsetY,
                    srcRect.right + scaledWidth + offsetX,
                    srcRect.bottom + scaledHeight + offsetY
            );
        } else {
            drawRect.set(srcRect);
        }

        // Index 0 disables the timer. With intervalMs 5000 and a run 5200 ms after startTime,
        // elapsed becomes 200, so the timer restarts and onFinished runs once.
        if (shuffleIndex != 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            elapsed -= intervalMs;
            if (elapsed > 0) {
                startTime = System.currentTimeMillis();
                if (onFinished != null) onFinished.run();
            }
        }
    }

    public BackgroundLayer setWidth(int width) {
        return this;
    }

    public BackgroundLayer setHeight(int height) {
        return this;
    }


    {
        srcRect = new RectF();
        drawRect = new RectF();
        boundsRect = new RectF();
    }
}
