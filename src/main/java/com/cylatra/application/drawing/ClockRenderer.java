/*
 * Renders preview bitmaps for the clock settings on a 96-unit square canvas. A clock face is built
 * once in the static initializer and reused by the position and size previews. Style previews are
 * built from per-style asset layers, with the hands turned to a random time. Frames for nonzero
 * styles are rendered on first request and kept in a static array. Selection 0 is a plain circle
 * that is redrawn on every call.
 */
package com.cylatra.application.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.bitmap.BitmapLoader;
import com.cylatra.render.DrawableRes;
import com.cylatra.settings.Config;

import java.util.Locale;
import java.util.Random;

public class ClockRenderer {

    /**
     * Built once in the static initializer and shared by the background and tick previews; it
     * stays null if the bitmap could not be created, and the previews are then drawn without it.
     */
    private static Bitmap clockFace;
    /**
     * Created on the first getClockFrame call with Config.getClockStyleCount() slots. Slot i holds
     * the frame for style selection i+1 and stays null until that frame has been rendered.
     */
    private static Bitmap[] clockFrames;

    static {
        BitmapPainter.resetPaint();
        clockFace = BitmapPainter.createDefaultBitmap();
        if (clockFace != null) {
            Canvas paintCanvas = new Canvas(clockFace);
            BitmapPainter.drawBitmapDefault(paintCanvas, 96, BitmapPainter.loadResourceBitmap(DrawableRes.clockFace));
        }
    }

    /**
     * Selection 0 gives a circle at scale 0.2. Any other selection stacks six layers from its
     * asset folder: layers 0 to 2 are stretched over the whole canvas, and layers 3, 4 and 5 are
     * scaled to full height, centred and rotated about the canvas centre by the hour, minute and
     * second angles.
     */
    private static Bitmap renderClockFrame(int selected) {
        BitmapPainter.resetPaint();
        Bitmap bitmap = BitmapPainter.createDefaultBitmap();
        if (bitmap == null)
            return null;
        Canvas canvas = new Canvas(bitmap);
        if (selected == 0) {
            BitmapPainter.drawBitmap(canvas, 96, 96, 0.2f, BitmapPainter.loadResourceBitmap(DrawableRes.circle));
            return bitmap;
        }
        // Selections are one-based here but the asset folders are zero-based, so selection 1 reads
        // from clocks/clock0.
        selected--;
        Bitmap layer = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", selected, Config.layerFiles[0]), 96, 96);
        if (layer != null) {
            canvas.drawBitmap(layer, null, new RectF(0, 0, 96, 96), null);
            // The layer's pixels are already on the canvas, so it can be freed before the next
            // layer is loaded.
            layer.recycle();
        }
        layer = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", selected, Config.layerFiles[1]), 96, 96);
        if (layer != null) {
            canvas.drawBitmap(layer, null, new RectF(0, 0, 96, 96), null);
            layer.recycle();
        }
        layer = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", selected, Config.layerFiles[2]), 96, 96);
        if (layer != null) {
            canvas.drawBitmap(layer, null, new RectF(0, 0, 96, 96), null);
            layer.recycle();
        }
        // A new random time is picked on each render, so a frame kept in clockFrames shows the
        // time it was first drawn with.
        Random random = new Random();
        int second = random.nextInt(60);
        int minute = random.nextInt(60);
        int hour = random.nextInt(12);
        RectF dst = new RectF();
        Matrix matrix = new Matrix();
        layer = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", selected, Config.layerFiles[3]), 96, 96);
        if (layer != null) {
            // Scales the layer to 96 high and keeps its aspect ratio. For example, a 10x80 layer
            // gives a factor of 1.2, a width of 12, left 42 and dst (42, 0, 54, 96).
            float widthFactor = 96f / layer.getHeight();
            float width = layer.getWidth() * widthFactor;
            float left = (96f - width) / 2f;
            float top = 0;
            dst.set(left, top, left + width, top + 96f);
            // The angle works out to hour*30 + minute/2 degrees. For example, hour 3 and minute 30
            // give (30 + 5) * 3 = 105 degrees about (48, 48).
            matrix.setRotate(((hour * 10) + (minute / 6f)) * 3, 96f / 2f, 96f / 2f);
            canvas.setMatrix(matrix);
            canvas.drawBitmap(layer, null, dst, null);
            // Puts the canvas matrix back to identity so the next layer is not drawn with this
            // rotation.
            matrix.setRotate(0);
            canvas.setMatrix(matrix);
            layer.recycle();
        }
        layer = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", selected, Config.layerFiles[4]), 96, 96);
        if (layer != null) {
            float widthFactor = 96f / layer.getHeight();
            float width = layer.getWidth() * widthFactor;
            float left = (96f - width) / 2f;
            float top = 0;
            dst.set(left, top, left + width, top + 96f);
            // The angle works out to minute*6 + second/10 degrees. For example, minute 15 and
            // second 30 give (30 + 1) * 3 = 93 degrees.
            matrix.setRotate(((minute * 2) + (second / 30f)) * 3, 96f / 2f, 96f / 2f);
            canvas.setMatrix(matrix);
            canvas.drawBitmap(layer, null, dst, null);
            matrix.setRotate(0);
            canvas.setMatrix(matrix);
            layer.recycle();
        }
        layer = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", selected, Config.layerFiles[5]), 96, 96);
        if (layer != null) {
            float widthFactor = 96f / layer.getHeight();
            float width = layer.getWidth() * widthFactor;
            float left = (96f - width) / 2f;
            float top = 0;
            dst.set(left, top, left + width, top + 96f);
            // Because dst is centred horizontally and spans the full height, this pivot is also
            // (48, 48). The hand turns 6 degrees per second.
            matrix.setRotate(second * 6, dst.width() / 2f + dst.left, dst.height() / 2f + dst.top);
            canvas.setMatrix(matrix);
            canvas.drawBitmap(layer, null, dst, null);
            matrix.setRotate(0);
            canvas.setMatrix(matrix);
            layer.recycle();
        }
        return bitmap;
    }

    /**
     * Takes a zero-based slot and renders selection+1 into it. If rendering returns null, the slot
     * stays empty and the next call tries again.
     */
    private static Bitmap getClockFrame(int selected) {
        if (clockFrames == null)
            clockFrames = new Bitmap[Config.getClockStyleCount()];
        if (clockFrames[selected] == null)
            clockFrames[selected] = renderClockFrame(selected + 1);
        return clockFrames[selected];
    }

    /**
     * Draws the dot grid for the selected position, then the clock face at width/2.5 (38.4 on a
     * 96-wide bitmap), placed by the painter's align and grid offsets.
     */
    public static Bitmap renderClockBackground(int selected) {
        Bitmap bitmap = BitmapPainter.createDefaultBitmap();
        if (bitmap == null)
            return null;

        Canvas canvas = new Canvas(bitmap);
        BitmapPainter.resetPaint();
        BitmapPainter.setPrimaryPaintColor();
        BitmapPainter.drawPaint.setStyle(Paint.Style.FILL);

        BitmapPainter.drawDotGrid(canvas, BitmapPainter.drawPaint, selected, bitmap.getWidth());

        float scaledWidth = bitmap.getWidth() / 2.5f;
        float centerH = BitmapPainter.computeAlignOffset(selected, bitmap.getWidth(), scaledWidth);
        float centerV = BitmapPainter.computeGridOffset(selected, bitmap.getHeight(), scaledWidth, 1);
        if (clockFace != null)
            canvas.drawBitmap(clockFace, new Rect(0, 0, clockFace.getWidth(), clockFace.getHeight()), new RectF(centerH, centerV, centerH + scaledWidth, centerV + scaledWidth), BitmapPainter.drawPaint);

        return bitmap;
    }

    /**
     * Draws the clock face with the painter's color filter applied, inset on every side by the
     * selection's icon padding.
     */
    public static Bitmap renderClockTicks(int selected) {
        Bitmap bitmap = BitmapPainter.createDefaultBitmap();
        if (bitmap == null)
            return null;

        Canvas canvas = new Canvas(bitmap);
        BitmapPainter.resetPaint();
        BitmapPainter.applyColorFilter(true);

        float offset = BitmapPainter.getIconPadding(selected);
        if (clockFace != null)
            canvas.drawBitmap(clockFace, null, new RectF(offset, offset, bitmap.getWidth() - offset, bitmap.getHeight() - offset), BitmapPainter.drawPaint);

        return bitmap;
    }

    /**
     * Selection 0 is never cached. Any other selection goes through slot selected-1, so
     * renderClockFrame receives the original number: selection 2 uses slot 1 and reads
     * clocks/clock1.
     */
    public static Bitmap getClockFrameCached(int selected) {
        if (selected == 0)
            return renderClockFrame(selected);
        return getClockFrame(selected - 1);
    }
}
