/*
 * Draws bitmaps, tinted shadow copies, dot grids and text labels onto a caller's Canvas, and
 * creates or loads the bitmaps they use. Most drawing methods share the static drawPaint: they
 * first call resetPaint, then set a style and apply a primary or accent colour filter through
 * applyColorFilter, then draw. The two tint paints are built lazily on first use and kept for
 * later shadow calls. Sizing helpers (fitRect, the alignment offsets, the icon padding) assume a
 * 3×3 grid of alignment positions and a 96-pixel base size.
 */
package com.cylatra.application.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.cylatra.application.AppContext;
import com.cylatra.application.ErrorLogger;
import com.cylatra.application.Fonts;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.render.ColorRes;

public class BitmapPainter {

    /**
     * Semi-transparent primary tint for the dark and right shadows; null until initPrimaryTint
     * runs.
     */
    private static Paint primaryTintPaint;
    /**
     * Semi-transparent accent tint for the light shadow; null until initSecondaryTint runs.
     */
    private static Paint secondaryTintPaint;

    /**
     * Builds the primary tint paint once; later calls keep the first instance, so a changed colour
     * resource only takes effect in a new process.
     */
    private static void initPrimaryTint() {
        if (primaryTintPaint == null) {
            primaryTintPaint = new Paint();
            primaryTintPaint.setAntiAlias(true);
            int c = AppContext.get().getResources().getColor(ColorRes.primary);
            // Alpha 150 with SRC_ATOP lays the colour partly over the bitmap's pixels without
            // drawing outside their alpha.
            primaryTintPaint
                    .setColorFilter(new PorterDuffColorFilter(Color.argb(150,
                            Color.red(c),
                            Color.green(c),
                            Color.blue(c)), PorterDuff.Mode.SRC_ATOP));
        }
    }

    private static void initSecondaryTint() {
        if (secondaryTintPaint == null) {
            secondaryTintPaint = new Paint();
            secondaryTintPaint.setAntiAlias(true);
            int c = AppContext.get().getResources().getColor(ColorRes.accent);
            secondaryTintPaint
                    .setColorFilter(new PorterDuffColorFilter(Color.argb(150,
                            Color.red(c),
                            Color.green(c),
                            Color.blue(c)), PorterDuff.Mode.SRC_ATOP));
        }
    }

    /**
     * Same as the framed draw with focused false, so the bitmap gets the primary colour filter.
     */
    public static void drawBitmap(Canvas canvas, int canvasWidth, int canvasHeight, float padding,
            Bitmap bitmap) {
        drawBitmapWithFrame(canvas, canvasWidth, canvasHeight, padding, bitmap, false);
    }

    public static void drawBitmapWithFrame(Canvas canvas, int canvasWidth, int canvasHeight,
            float padding,
            Bitmap bitmap, boolean focused) {
        // Resets before the null check so the shared paint is cleared even when nothing is drawn.
        resetPaint();
        if (bitmap == null) {
            return;
        }
        drawPaint.setStyle(Style.FILL_AND_STROKE);
        applyColorFilter(focused);
        // The inset scales with width; e.g. width 96 and padding 0.1 give 9.6 on each side.
        float inset = canvasWidth * padding;
        // Centres a width-sized box vertically; the subtraction and halving are int arithmetic, so
        // 96×153 gives (57)/2 = 28.
        float offset = (canvasHeight - canvasWidth) / 2;
        // The whole bitmap is the source rectangle; the inset, vertically centred box is the
        // destination, so the bitmap is stretched to fill it.
        Rect desRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF src = new RectF(inset, inset + offset, canvasWidth - inset,
                canvasHeight - inset - offset);
        canvas.drawBitmap(bitmap, desRect, src, drawPaint);
    }

    static void drawBitmapDefault(Canvas canvas, int canvasSize, Bitmap bitmap) {
        drawBitmapInset(canvas, canvasSize, false, bitmap);
    }

    /**
     * Fits the bitmap into a square canvas keeping its aspect ratio, then pulls each edge in by
     * 10% of the canvas size.
     */
    static void drawBitmapInset(Canvas canvas, int canvasSize, boolean focused, Bitmap bitmap) {
        resetPaint();
        if (bitmap == null) {
            return;
        }

        drawPaint.setStyle(Style.FILL_AND_STROKE);
        applyColorFilter(focused);
        RectF bitmapBounds = fitRect(bitmap, canvasSize, canvasSize);
        float inset = canvasSize * 0.1f;
        Rect desRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Example: a 200×100 bitmap on a 96 canvas fits to (0,24,96,72); the 9.6 inset gives
        // (9.6,33.6,86.4,62.4).
        RectF src = new RectF(bitmapBounds.left + inset, bitmapBounds.top + inset,
                bitmapBounds.right - inset,
                bitmapBounds.bottom - inset);
        canvas.drawBitmap(bitmap, desRect, src, drawPaint);
    }

    /**
     * Draws the dots of a 3×3 grid with the cell at column i, row j skipped when index equals i +
     * 3·j, so 0–8 leave eight dots and any other index draws all nine.
     */
    static void drawDotGrid(Canvas canvas, Paint paint, int index, float canvasSize) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if ((index == 0 && i == 0 && j == 0)
                        || (index == 1 && i == 1 && j == 0)
                        || (index == 2 && i == 2 && j == 0)
                        || (index == 3 && i == 0 && j == 1)
                        || (index == 4 && i == 1 && j == 1)
                        || (index == 5 && i == 2 && j == 1)
                        || (index == 6 && i == 0 && j == 2)
                        || (index == 7 && i == 1 && j == 2)
                        || (index == 8 && i == 2 && j == 2)) {
                    continue;
                }
                // For canvasSize 96, cells are 32 wide, dots have radius 4 and centres fall at 16,
                // 48 and 80.
                float cellSize = canvasSize / 3;
                float dotSize = canvasSize / 24;
                canvas.drawCircle((i + 0.5f) * cellSize, (j + 0.5f) * cellSize, dotSize, paint);
            }
        }
    }

    public static void drawShadowDark(Canvas canvas,
            Bitmap bitmap,
            float previewWidth,
            float previewHeight) {
        initPrimaryTint();
        // The int cast floors the offset; width 96 gives 3, not 3.84.
        int shadowOffset = (int) (0.04f * previewWidth);
        RectF shadowDst = new RectF(
                shadowOffset,
                shadowOffset,
                shadowOffset + previewWidth,
                shadowOffset + previewHeight
        );
        // A null source draws the whole bitmap, shifted down and right by the offset and scaled to
        // the preview size.
        canvas.drawBitmap(bitmap, null, shadowDst, primaryTintPaint);
    }

    public static void drawShadowRight(Canvas canvas,
            Bitmap bitmap,
            Rect destRect,
            RectF bitmapBounds) {
        initPrimaryTint();

        // Shifts the bounds down and right by 4% of their width, keeping their size; destRect is
        // used as the source region of the bitmap.
        int shadowOffset = (int) (bitmapBounds.width() * 0.04f);
        RectF desFrame = new RectF(
                bitmapBounds.left + shadowOffset,
                bitmapBounds.top + shadowOffset,
                bitmapBounds.right + shadowOffset,
                bitmapBounds.bottom + shadowOffset
        );
        canvas.drawBitmap(bitmap, destRect, desFrame, primaryTintPaint);
    }

    public static void drawShadowLight(Canvas canvas,
            Bitmap bitmap,
            Rect src,
            RectF dest) {
        initSecondaryTint();
        // Grows the destination by 4% of its width on every side, so the accent copy shows as a
        // halo around the bitmap.
        int inset = (int) (dest.width() * 0.04f);
        RectF desFrame = new RectF(dest.left - inset,
                dest.top - inset,
                dest.right + inset,
                dest.bottom + inset
        );
        canvas.drawBitmap(bitmap, src, desFrame, secondaryTintPaint);
    }

    /**
     * Draws with the shared paint without resetting it first, so only the style, colour, filter,
     * size and typeface set here are guaranteed.
     */
    public static void drawLabel(Canvas canvas, float textSize, String text, boolean focused) {
        drawPaint.setStyle(Style.FILL);
        setPrimaryPaintColor();
        applyColorFilter(focused);
        drawPaint.setTextSize(textSize);
        drawPaint.setTypeface(Fonts.getTextFont());
        // Centres on the 96-pixel default canvas: x puts the text's midpoint at 48, and the
        // baseline sits half a text size below 48.
        float pad = 96 * 0.5f;
        float xCentre = pad - (drawPaint.measureText(text) / 2);
        float yCentre = pad + textSize / 2;
        canvas.drawText(text, xCentre, yCentre, drawPaint);
    }

    /**
     * Returns a bitmap drawable's own bitmap, rasterises vector drawables at their intrinsic size,
     * and returns null for any other drawable type or when memory runs out.
     */
    public static Bitmap loadResourceBitmap(int res) {
        Drawable drawable = ContextCompat.getDrawable(AppContext.get(), res);
        Bitmap bitmap = null;

        try {

            // A BitmapDrawable's bitmap is returned as is rather than drawn into a new one.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof VectorDrawableCompat ||
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            && drawable instanceof VectorDrawable) {

                bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888
                );
                Canvas canvas = new Canvas(
                        bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            ErrorLogger.log(e);
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Scales the bitmap uniformly to the largest size inside the canvas and centres it; if either
     * canvas side is zero or negative, the bitmap's own bounds are returned unscaled.
     */
    public static RectF fitRect(Bitmap bitmap, int canvasWidth, int canvasHeight) {
        if (canvasHeight <= 0 | canvasWidth <= 0) {
            return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        // The smaller ratio wins so neither side overflows; e.g. 200×100 into 96×96 gives
        // min(0.48,0.96) = 0.48, a 96×48 box with vertical margin 24.
        float scale = Math.min(((float) canvasWidth) / srcWidth,
                ((float) canvasHeight) / srcHeight);
        float scaledWidth = srcWidth * scale;
        float scaledHeight = srcHeight * scale;
        float margin = (canvasWidth - scaledWidth) / 2f;
        float vMargin = (canvasHeight - scaledHeight) / 2f;

        return new RectF(margin, vMargin, scaledWidth + margin, scaledHeight + vMargin);
    }


    /**
     * Square 96×96 canvas matching the base size used by the label and padding code; may be null
     * when memory runs out.
     */
    public static Bitmap createDefaultBitmap() {
        return createBitmap(96, 96);
    }

    /**
     * Returns null instead of throwing when allocation runs out of memory, so callers must check
     * the result.
     */
    public static Bitmap createBitmap(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorLogger.log(e);
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap createTallBitmap() {
        return createBitmap(96, 153);
    }

    /**
     * Shared by every drawing method here; settings carry over between calls until the next reset.
     */
    static Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static void resetPaint() {
        // Copies all settings from a fresh paint built by BitmapUtils, clearing any filter or
        // colour left by earlier draws.
        drawPaint.set(BitmapUtils.createPaint());
    }

    static void setPrimaryPaintColor() {
        drawPaint.setColor(AppContext.get().getResources().getColor(ColorRes.primary));
    }

    /**
     * Accent when focused, primary otherwise; SRC_ATOP paints the colour over the drawn pixels
     * within their alpha.
     */
    static void applyColorFilter(boolean focused) {
        if (focused) {
            drawPaint
                    .setColorFilter(new PorterDuffColorFilter(AppContext.get().getResources().getColor(ColorRes.accent), PorterDuff.Mode.SRC_ATOP));
        } else {
            drawPaint
                    .setColorFilter(new PorterDuffColorFilter(AppContext.get().getResources().getColor(ColorRes.primary), PorterDuff.Mode.SRC_ATOP));
        }
    }

    /**
     * Alignment 0 gets 15% of the 96 base size (14.4); every other alignment gets no padding.
     */
    static float getIconPadding(int iconAlignment) {
        float iconPadding;
        switch (iconAlignment) {
            case 0:
                iconPadding = .15f * 96;
                break;
            default:
                iconPadding = 0;
        }
        return iconPadding;
    }


    /**
     * Alignments 0–8 read as a 3×3 grid: 0/3/6 align left or top, 2/5/8 right or bottom, the rest
     * centre; e.g. total 96 and icon 32 give 0, 64 or 32.
     */
    static float computeAlignOffset(int alignment, float totalSize, float iconSize) {
        float offset;
        switch (alignment) {
            case 0:
            case 3:
            case 6:
                offset = 0;
                break;
            case 2:
            case 5:
            case 8:
                offset = totalSize - iconSize;
                break;
            default:
                offset = (totalSize - iconSize) / 2;
        }

        return offset;
    }

    /**
     * Rows 0–2 and 6–8 start half an icon in from the edge and move back half an icon per
     * multiplier step; others centre a run of multiplier icons. Total 96, icon 32: multiplier 1
     * gives 0/64/32, multiplier 2 gives -16/48/16.
     */
    static float computeGridOffset(int aligment, float totalSize, float iconSize, int multiplier) {
        float offset;
        switch (aligment) {
            case 0:
            case 1:
            case 2:
                offset = iconSize / 2 - multiplier * (iconSize / 2);
                break;
            case 6:
            case 7:
            case 8:
                offset = totalSize - iconSize / 2 + multiplier * (iconSize / 2) * -1;
                break;
            default:
                offset = (totalSize - iconSize * multiplier) / 2;
                break;
        }
        return offset;
    }
}
