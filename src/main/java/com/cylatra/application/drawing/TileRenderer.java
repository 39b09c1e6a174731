/*
 * Produces preview bitmaps: tiles cut from pattern assets, solid palette colors, an alignment
 * sample with a dot grid and a letter, and text samples. Pattern tiles go through loadTile, which
 * decodes each asset once and keeps the 96-unit result in a static array indexed by skin. drawTile
 * therefore only scales a cached bitmap. Each public drawing method starts from a fresh blank
 * bitmap and resets the shared BitmapPainter paint before drawing.
 */
package com.cylatra.application.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.cylatra.application.AppContext;
import com.cylatra.bitmap.BitmapLoader;
import com.cylatra.render.ColorRes;
import com.cylatra.render.StringArrayIds;
import com.cylatra.settings.Config;

import java.util.Locale;

public class TileRenderer {

    /**
     * Array sized lazily from Config.getPatternCount(); slot i holds the tile for skin index i
     * once it has been built.
     */
    private static Bitmap[] tileBitmaps;

    /**
     * Returns the cached tile for skinIndex, building it on first request. The built bitmap is
     * cached even when the asset fails to load, so a missing asset yields a blank tile and is not
     * retried.
     */
    private static Bitmap loadTile(int skinIndex) {
        if (tileBitmaps == null) {
            tileBitmaps = new Bitmap[Config.getPatternCount()];
        }

        if (tileBitmaps[skinIndex] == null) {
            Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
            if (imageBitmap == null) {
                return null;
            }

            Canvas drawCanvas = new Canvas(imageBitmap);
            BitmapPainter.resetPaint();

            // Locale.US keeps %d formatted as ASCII digits whatever the device locale.
            Bitmap inputBitmap = BitmapLoader.loadAsset(String.format(Locale.US, "yourname/yourname%d.lwp",
                    skinIndex), 96, 96);
            if (inputBitmap != null) {
                // take the horizontally centered square of the source
                Rect visibleRegion = new Rect();
                visibleRegion.top = 0;
                visibleRegion.bottom = 96;
                // Example: a 160-wide source gives left 32 and right 128, which selects the middle
                // 96 columns.
                visibleRegion.left = (inputBitmap.getWidth() - 96) / 2;
                visibleRegion.right = visibleRegion.left + 96;

                drawCanvas.drawBitmap(inputBitmap, visibleRegion, new RectF(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight()), null);
                // The decoded source is recycled once copied, since only the resized tile is kept.
                inputBitmap.recycle();
            }

            tileBitmaps[skinIndex] = imageBitmap;
        }
        return tileBitmaps[skinIndex];
    }

    /**
     * colorIndex picks an entry of the backgroundColors string array; Color.parseColor throws
     * IllegalArgumentException if that entry isn't a valid color string.
     */
    public static Bitmap fillBackground(int colorIndex) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        BitmapPainter.resetPaint();

        final String[] backgroundPalette = AppContext.getContext().getResources().getStringArray(StringArrayIds.backgroundColors);
        int backgroundColor = Color.parseColor(backgroundPalette[colorIndex]);

        BitmapPainter.drawPaint.setAntiAlias(true);
        BitmapPainter.drawPaint.setColor(backgroundColor);

        drawCanvas.drawARGB(0, 0, 0, 0);
        drawCanvas.drawRect(new RectF(0, 0, 96, 96), BitmapPainter.drawPaint);
        return imageBitmap;
    }

    public static Bitmap drawTile(int skinIndex) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        BitmapPainter.resetPaint();

        Bitmap originBitmap = loadTile(skinIndex);
        if (originBitmap != null) {
            BitmapPainter.drawPaint.setAntiAlias(true);
            BitmapPainter.drawPaint.setColor(AppContext.getContext().getResources().getColor(ColorRes.tileColor));

            drawCanvas.drawARGB(0, 0, 0, 0);
            drawCanvas.drawBitmap(originBitmap, null, new Rect(0, 0, 96, 96), BitmapPainter.drawPaint);
        }
        return imageBitmap;
    }

    /**
     * Draws the dot grid for alignIndex and a bold "A" placed by BitmapPainter's alignment
     * helpers. 6.3157897 is a quarter of the 25.263159 text size, so the letter is nudged up and
     * right by that amount.
     */
    public static Bitmap drawLabel(int alignIndex) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        BitmapPainter.resetPaint();

        float textSize = 25.263159f;
        String text = "A";

        float textAlignX = BitmapPainter.computeAlignOffset(alignIndex, 96, textSize);
        float textAlignY = BitmapPainter.computeGridOffset(alignIndex, 96, textSize, -1);

        textAlignY -= 6.3157897f;

        BitmapPainter.setPrimaryPaintColor();
        BitmapPainter.drawPaint.setStyle(Paint.Style.FILL);
        // The grid is drawn before the text so the letter sits on top of it.
        BitmapPainter.drawDotGrid(drawCanvas, BitmapPainter.drawPaint, alignIndex, 96);

        BitmapPainter.drawPaint.setTextSize(textSize);
        BitmapPainter.drawPaint.setTypeface(Typeface.DEFAULT_BOLD);

        drawCanvas.drawText(text, textAlignX + 6.3157897f, textAlignY, BitmapPainter.drawPaint);
        return imageBitmap;
    }

    /**
     * Passes 96 / 3 = 32 to BitmapPainter.drawLabel for index 0, and 96 / 2 = 48 for any other
     * index.
     */
    public static Bitmap drawSample(int fontIndex) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        BitmapPainter.resetPaint();

        String text = sampleText(fontIndex);
        switch (fontIndex) {
            case 0: {
                BitmapPainter.drawLabel(drawCanvas, 96 / 3f, text, true);
            }
            break;
            default:
            case 1: {
                BitmapPainter.drawLabel(drawCanvas, 96 / 2f, text, true);
            }
            break;
        }
        return imageBitmap;
    }

    /**
     * Returns the same text for every index.
     */
    public static String sampleText(int fontIndex) {
        return "ABC";
    }
}
