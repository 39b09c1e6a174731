/*
 * Holds one bitmap and draws it stretched into a rectangle whose left and top stay at zero, while
 * right and bottom come from the setters. loadBitmap swaps in a bitmap from BitmapLoader, and
 * setBitmap recycles the bitmap it replaces. Both that swap and draw run under the same lock, so a
 * bitmap is not recycled while it is being drawn.
 */
package com.cylatra.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ErrorLogger;

public class BitmapLayer
{
    private RectF rect;
    private Bitmap bitmap;
    private final Object lock = new Object();

    public BitmapLayer()
    {
        this.rect = new RectF();
    }

    /**
     * Its only caller, loadBitmap, holds lock around it. A null or recycled bitmap leaves the
     * layer empty, and the previous bitmap is recycled unless it is the same object that was
     * passed in.
     */
    private void setBitmap(Bitmap newBitmap)
    {
        Bitmap oldBitmap = this.bitmap;

        if (newBitmap != null && !newBitmap.isRecycled())
            this.bitmap = newBitmap;
        else
            this.bitmap = null;

        if (oldBitmap != null && !oldBitmap.isRecycled() && oldBitmap != newBitmap)
        {
            oldBitmap.recycle();
        }
    }

    public void draw(Canvas canvas)
    {
        synchronized (this.lock)
        {
            if (this.bitmap == null || this.bitmap.isRecycled())
                return;

            if (canvas == null)
                return;

            try
            {
                // A null source rectangle draws the whole bitmap, scaled to fill rect.
                canvas.drawBitmap(this.bitmap, null, this.rect, null);
            }
            catch (RuntimeException e)
            {
                ErrorLogger.log(e);
            }
        }
    }

    public BitmapLayer setBottom(int value)
    {
        this.rect.bottom = value;
        return this;
    }

    public BitmapLayer setRight(int value)
    {
        this.rect.right = value;
        return this;
    }

    public void clear()
    {
    }

    public void loadBitmap(Integer resId)
    {
        if (resId == null)
            return;

        synchronized (lock)
        {
            Bitmap loaded = BitmapLoader.loadBitmap(resId);

            if (loaded != null && !loaded.isRecycled())
                setBitmap(loaded);
            else
                setBitmap(null);
        }
    }
}
