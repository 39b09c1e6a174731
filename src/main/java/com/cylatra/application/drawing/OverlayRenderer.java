/*
 * Draws overlay previews of two kinds: simple stroked glyphs built from lines or circles, and
 * copies of a cached overlay image. The copies use the same layouts as the frame previews but have
 * no shadows. ensureOverlay renders the overlay image once into a static bitmap shared by all
 * calls. Every method works on a fresh blank bitmap from BitmapPainter.createDefaultBitmap and
 * returns null only when that bitmap can't be made.
 */
package com.cylatra.application.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.render.DrawableRes;

public class OverlayRenderer extends SpeedIcons {

    /**
     * Overlay image at 96 units, built on first use and reused; it stays null while building
     * fails.
     */
    private static Bitmap overlayBitmap;

    /**
     * Draws glyph 0 to 4; unknown indexes fall back to glyph 0. Points sit on a grid of 4.8 units,
     * a twentieth of 96, so for example 86.4 is 18 steps. Glyphs 0 to 2 are three-segment
     * polylines, 3 is two horizontal bars and 4 is three circles of radius 8.
     */
    public static Bitmap drawGlyph(int glyphIndex) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        BitmapPainter.resetPaint();

        BitmapPainter.applyColorFilter(false);
        // Stroke width 4 applies to every line and circle drawn below.
        BitmapPainter.drawPaint.setStrokeWidth(4f);

        switch (glyphIndex) {
            default:
            case 0: {
                drawCanvas.drawLine(48f, 9.6f,
                        86.4f, 38.4f, BitmapPainter.drawPaint);
                drawCanvas.drawLine(86.4f, 38.4f,
                        38.4f, 86.4f, BitmapPainter.drawPaint);
                drawCanvas.drawLine(38.4f, 86.4f,
                        9.6f, 57.600002f, BitmapPainter.drawPaint);
            }
            break;
            case 1: {
                drawCanvas.drawLine(28.800001f, 9.6f,
                        67.200005f, 38.4f, BitmapPainter.drawPaint);
                drawCanvas.drawLine(67.200005f, 38.4f,
                        28.800001f, 67.200005f, BitmapPainter.drawPaint);
                drawCanvas.drawLine(28.800001f, 67.200005f,
                        57.600002f, 86.4f, BitmapPainter.drawPaint);
            }
            break;
            case 2: {
                drawCanvas.drawLine(14.400001f, 24f,
                        81.600006f, 86.4f, BitmapPainter.drawPaint);
                drawCanvas.drawLine(81.600006f, 86.4f,
                        19.2f, 76.8f, BitmapPainter.drawPaint);
                drawCanvas.drawLine(19.2f, 76.8f,
                        91.200005f, 9.6f, BitmapPainter.drawPaint);
            }
            break;
            case 3: {
                drawCanvas.drawLine(19.2f, 28.800001f,
                        76.8f, 28.800001f, BitmapPainter.drawPaint);
                drawCanvas.drawLine(19.2f, 67.200005f,
                        76.8f, 67.200005f, BitmapPainter.drawPaint);
            }
            break;
            case 4: {
                drawCanvas.drawCircle(48f, 14.400001f, 8f, BitmapPainter.drawPaint);
                drawCanvas.drawCircle(14.400001f, 81.600006f, 8f, BitmapPainter.drawPaint);
                drawCanvas.drawCircle(86.4f, 72f, 8f, BitmapPainter.drawPaint);
            }
            break;
        }

        return imageBitmap;
    }

    /**
     * Index 0 draws one centered 48-unit copy. Index 1 and any unknown index draw three copies:
     * one centered at the top, the other two filling the bottom-left and bottom-right quarters.
     * Unlike FrameRenderer.drawFrame, unknown indexes therefore get the three-copy layout.
     */
    public static Bitmap drawFrameOverlay(int overlayIndex) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        BitmapPainter.resetPaint();

        BitmapPainter.applyColorFilter(true);
        ensureOverlay();

        if (overlayBitmap != null) {
            BitmapPainter.applyColorFilter(true);
            switch (overlayIndex) {
                case 0: {
                    RectF visibleRegion = new RectF(24, 24, 72, 72);
                    drawCanvas.drawBitmap(overlayBitmap, null, visibleRegion, BitmapPainter.drawPaint);
                }
                break;
                default:
                case 1: {
                    RectF visibleRegionA = new RectF(24, 0, 72, 48);
                    drawCanvas.drawBitmap(overlayBitmap, null, visibleRegionA, BitmapPainter.drawPaint);

                    RectF visibleRegionB = new RectF(0, 48, 48, 96);
                    drawCanvas.drawBitmap(overlayBitmap, null, visibleRegionB, BitmapPainter.drawPaint);

                    RectF visibleRegionC = new RectF(48, 48, 96, 96);
                    drawCanvas.drawBitmap(overlayBitmap, null, visibleRegionC, BitmapPainter.drawPaint);
                }
                break;
            }
        }

        return imageBitmap;
    }

    /**
     * Stretches the overlay image to the bitmap minus getIconPadding(iconSize) on each side, with
     * no shadow.
     */
    public static Bitmap drawInsetOverlay(int iconSize) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        BitmapPainter.resetPaint();
        ensureOverlay();

        if (overlayBitmap != null) {
            BitmapPainter.applyColorFilter(true);
            float iconPadding = BitmapPainter.getIconPadding(iconSize);

            RectF visibleRegion = new RectF(iconPadding, iconPadding, imageBitmap.getWidth() - iconPadding, imageBitmap.getHeight() - iconPadding);
            drawCanvas.drawBitmap(overlayBitmap, null, visibleRegion, BitmapPainter.drawPaint);
        }
        return imageBitmap;
    }

    /**
     * Renders DrawableRes.overlayIcon into a blank bitmap once; if that bitmap can't be created,
     * nothing is cached and the next call retries.
     */
    private static void ensureOverlay() {
        if (overlayBitmap == null) {
            Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
            if (imageBitmap == null) {
                return;
            }

            Canvas drawCanvas = new Canvas(imageBitmap);
            Bitmap inputBitmap = BitmapPainter.loadResourceBitmap(DrawableRes.overlayIcon);
            BitmapPainter.drawBitmapDefault(drawCanvas, 96, inputBitmap);
            overlayBitmap = imageBitmap;
        }
    }
}
