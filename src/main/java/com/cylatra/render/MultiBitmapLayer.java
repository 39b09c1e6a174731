/*
 * Draws a stack of bitmaps decoded from assets, each into its own rectangle derived from shared
 * bounds, and shows only the layers enabled in a visibility mask. loadLayers decodes the bitmaps,
 * recycles the previous set and computes each layer's base offset from the current bounds, so
 * setBounds must come first. scaleOffsets then scales those bases by a factor, run rebuilds every
 * rectangle from bounds, base and scaled offsets, and drawLayers paints the visible layers. Loads
 * and per-layer steps take the same lock, so a load does not swap bitmaps in the middle of one
 * layer's draw.
 */
package com.cylatra.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ErrorLogger;
import com.cylatra.bitmap.BitFlags;
import com.cylatra.bitmap.BitmapUtils;

import java.util.Locale;

public class MultiBitmapLayer implements Runnable
{
    /**
     * Assigned by reference in setBounds, so later changes the caller makes to that RectF are seen
     * here.
     */
    private RectF bounds;

    private RectF[] rects;
    private final Object lock = new Object();

    private int visibleMask;
    private int layerMode;

    /**
     * Per-layer offsets in pixels, fixed at load time; scaledX and scaledY hold these times the
     * factors passed to scaleOffsets.
     */
    private float[] baseX;
    private float[] baseY;
    private float[] scaledX;
    private float[] scaledY;

    private Bitmap[] bitmaps;

    public MultiBitmapLayer()
    {
        this.bounds = new RectF();
    }

    public void loadLayers(Integer layerSet, int count, int[] offset)
    {
        if (layerSet == null)
            return;

        synchronized (this.lock)
        {
            // The array is created once from the first count, and later loads reuse its length.
            if (this.bitmaps == null)
                this.bitmaps = new Bitmap[count];

            // The old bitmaps are set aside so they are recycled only after the new set has been
            // loaded.
            Bitmap[] oldBitmaps = new Bitmap[bitmaps.length];

            for (int i = 0; i < this.bitmaps.length; i++)
            {
                oldBitmaps[i] = this.bitmaps[i];
            }

            boolean firstTry = true;

            // always load list of new bitmaps:
            for (int i = 0; i < count; i++)
            {
                bitmaps[i] = null;
                // Loading first tries the shared "layers/" folder; after one miss, this and all
                // later layers come from the layer set's folder.
                if (firstTry)
                {
                    String assetName = String.format(Locale.US, "layers/layer%d.lwp", i);
                    bitmaps[i] = BitmapUtils.decodeAsset(assetName);
                }

                if (bitmaps[i] == null)
                {
                    firstTry = false;

                    String assetName = String.format(Locale.US, "layers%d/layer%d.lwp", layerSet, i);
                    bitmaps[i] = BitmapUtils.decodeAsset(assetName);
                }
            }

            // cleanup old bitmap list
            for (int i = 0; i < oldBitmaps.length; i++)
            {
                Bitmap bitmap = oldBitmaps[i];
                if (bitmap == null || bitmap.isRecycled())
                    continue; // skip

                bitmap.recycle();
            }

            // update offset list:

            this.scaledX = new float[offset.length];
            this.scaledY = new float[offset.length];

            this.rects = new RectF[count];

            for (int i = 0; i < this.rects.length; i++)
            {
                this.rects[i] = new RectF();
                // Every rectangle starts as a copy of bounds until run recomputes it.
                this.rects[i].set(this.bounds);
            }

            this.baseX = new float[count];
            this.baseY = new float[count];

            for (int i = 0; i < count; i++)
            {
                // Offsets are in thousandths of the bounds size; for example, offset 50 on bounds
                // 1080 px wide gives a base of 54 px.
                this.baseX[i] = (offset[i] / 1000.0f) * this.bounds.width();
                this.baseY[i] = (offset[i] / 1000.0f) * this.bounds.height();
            }
        }
    }

    public void drawLayers(Canvas canvas)
    {
        if (this.bitmaps == null)
            return;

        for (int i = 0; i < this.bitmaps.length; i++)
        {
            synchronized (this.lock)
            {
                // Layer i is skipped unless BitFlags reports bit i of visibleMask set.
                if (!BitFlags.isBitSet(visibleMask, i))
                    continue;

                if (bitmaps[i] == null || bitmaps[i].isRecycled())
                    continue;

                try
                {
                    canvas.drawBitmap(bitmaps[i], null, this.rects[i], null);
                }
                catch (RuntimeException e)
                {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    public MultiBitmapLayer setWidth(int width)
    {
        return this;
    }

    public MultiBitmapLayer setHeight(int height)
    {
        return this;
    }

    public void setVisibleMask(int mask)
    {
        this.visibleMask = mask;
    }

    public MultiBitmapLayer setLayerMode(int newMode)
    {
        this.layerMode = newMode;
        return this;
    }

    public void setBounds(RectF bounds)
    {
        this.bounds = bounds;
    }

    /**
     * Does nothing until loadLayers has created the arrays; for example, base 54 with factor 0.5
     * gives a scaled offset of 27.
     */
    public MultiBitmapLayer scaleOffsets(float offsetPctX, float offsetPctY)
    {
        if (scaledX == null || scaledY == null || baseX == null || baseY == null)
            return this;

        for (int i = 0; i < scaledX.length; i++)
        {
            this.scaledX[i] = (this.baseX[i] * offsetPctX);
            this.scaledY[i] = (this.baseY[i] * offsetPctY);
        }

        return this;
    }

    @Override
    public void run()
    {
        if (this.rects == null)
            return;

        for (int i = 0; i < this.rects.length; i++)
        {
            synchronized (this.lock)
            {
                if (this.rects[i] == null)
                    this.rects[i] = new RectF();

                // In a non-zero mode each rectangle grows by its base offset on every side and
                // shifts by its scaled offset. With base 54 and scaled 27, left becomes
                // bounds.left minus 27 and right becomes bounds.right plus 81. Mode 0 keeps the
                // rectangle equal to bounds.
                if (this.layerMode != 0)
                {
                    this.rects[i].set(this.bounds.left - this.baseX[i] + this.scaledX[i],
                            this.bounds.top - this.baseY[i] + this.scaledY[i],
                            this.bounds.right + this.baseX[i] + this.scaledX[i],
                            this.bounds.bottom + this.baseY[i] + this.scaledY[i]);
                }
                else
                {
                    this.rects[i].set(this.bounds);
                }
            }
        }
    }
}
