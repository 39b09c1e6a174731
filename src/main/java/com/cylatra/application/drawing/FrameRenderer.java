/*
 * Builds preview bitmaps by stamping cached sprite images into a fresh blank bitmap from
 * BitmapPainter.createDefaultBitmap. ensureFrame renders the frame image once into frameBitmap.
 * The drawing methods then place it one to three times, with a shadow under each copy. An actor
 * sprite sheet is loaded once into actorBitmap and cut into a grid of tiles, one column per frame
 * and one row per design, and a single tile is fitted into the 96-unit square. Both caches are
 * static and shared by every call. Each drawing method returns null only when the blank output
 * bitmap cannot be created; otherwise it returns the bitmap even if the source image failed to
 * load.
 */
package com.cylatra.application.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.bitmap.BitmapLoader;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.render.DrawableRes;
import com.cylatra.settings.Config;

public class FrameRenderer extends SpeedIcons {

    /**
     * Frame image rendered once by ensureFrame at 96 units and reused by the frame, inset and
     * split drawings.
     */
    private static Bitmap frameBitmap;
    /**
     * Whole actor sprite sheet, loaded on first use by drawActor or drawActorTile and kept for
     * later calls; single tiles are cut from it by source rectangle.
     */
    private static Bitmap actorBitmap;

    /**
     * Index 0 and any unknown index draw one centered 48-unit copy of the frame; index 1 draws
     * three copies in a triangle. Each copy's shadow is drawn just before the copy, so a copy
     * covers its own shadow, but a later shadow may fall on an earlier copy.
     */
    public static Bitmap drawFrame(int frameIndex) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        // drawPaint is a static paint shared with the other renderers, so it is reset before this
        // method applies its filter and draws with it.
        BitmapPainter.resetPaint();

        BitmapPainter.applyColorFilter(true);
        ensureFrame();

        if (frameBitmap != null) {
            switch (frameIndex) {
                default:
                case 0: {
                    // 24 to 72 centers a 48-unit square in the 96-unit output, leaving 24 units of
                    // margin on each side.
                    RectF visibleRegion = new RectF(24, 24, 72, 72);
                    BitmapPainter.drawShadowRight(drawCanvas, frameBitmap, null, visibleRegion);
                    drawCanvas.drawBitmap(frameBitmap, null, visibleRegion, BitmapPainter.drawPaint);
                }
                break;
                case 1: {
                    // The top copy is centered horizontally; the next two fill the bottom-left and
                    // bottom-right quarters, so together they cover the bottom half and the middle
                    // of the top half.
                    RectF visibleRegionA = new RectF(24, 0, 72, 48);
                    BitmapPainter.drawShadowRight(drawCanvas, frameBitmap, null, visibleRegionA);
                    drawCanvas.drawBitmap(frameBitmap, null, visibleRegionA, BitmapPainter.drawPaint);

                    RectF visibleRegionB = new RectF(0, 48, 48, 96);
                    BitmapPainter.drawShadowRight(drawCanvas, frameBitmap, null, visibleRegionB);
                    drawCanvas.drawBitmap(frameBitmap, null, visibleRegionB, BitmapPainter.drawPaint);

                    RectF visibleRegionC = new RectF(48, 48, 96, 96);
                    BitmapPainter.drawShadowRight(drawCanvas, frameBitmap, null, visibleRegionC);
                    drawCanvas.drawBitmap(frameBitmap, null, visibleRegionC, BitmapPainter.drawPaint);
                }
                break;
            }
        }
        return imageBitmap;
    }

    /**
     * Stretches the frame over the whole bitmap minus a border of getIconPadding(iconSize) on
     * every side, with a right shadow under it.
     */
    public static Bitmap drawInset(int iconSize) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        BitmapPainter.resetPaint();
        ensureFrame();

        if (frameBitmap != null) {
            BitmapPainter.applyColorFilter(true);

            float iconPadding = BitmapPainter.getIconPadding(iconSize);

            RectF visibleRegion = new RectF(iconPadding, iconPadding, imageBitmap.getWidth() - iconPadding, imageBitmap.getHeight() - iconPadding);
            BitmapPainter.drawShadowRight(drawCanvas, frameBitmap, null, visibleRegion);
            drawCanvas.drawBitmap(frameBitmap, null, visibleRegion, BitmapPainter.drawPaint);
        }

        return imageBitmap;
    }

    /**
     * Draws two overlapping copies, one anchored to the top-left corner and one to the
     * bottom-right. Index 0 uses scales 0.55 and 0.45, so on a 96-unit bitmap copy A spans 0 to
     * 52.8 and copy B spans 43.2 to 96, overlapping by 9.6. Index 1 and any other index use 0.35
     * and 0.25, giving 0 to 33.6 and 24 to 96.
     */
    public static Bitmap drawSplit(int frameIndex) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        BitmapPainter.resetPaint();
        BitmapPainter.applyColorFilter(true);

        ensureFrame();

        if (frameBitmap != null) {
            float iconScaleA;
            float iconScaleB;

            switch (frameIndex) {
                case 0: {
                    iconScaleA = 0.55f;
                    iconScaleB = 0.45f;
                }
                break;
                default:
                case 1: {
                    iconScaleA = 0.35f;
                    iconScaleB = 0.25f;
                }
                break;
            }

            RectF visibleRegionA = new RectF(0, 0, imageBitmap.getWidth() * iconScaleA, imageBitmap.getHeight() * iconScaleA);
            RectF visibleRegionB = new RectF(imageBitmap.getWidth() * iconScaleB, imageBitmap.getHeight() * iconScaleB, imageBitmap.getWidth(), imageBitmap.getHeight());

            // Both shadows go down before either copy, so neither copy is darkened by the other's
            // shadow; B is drawn last and sits over A where they overlap.
            BitmapPainter.drawShadowRight(drawCanvas, frameBitmap, null, visibleRegionA);
            BitmapPainter.drawShadowRight(drawCanvas, frameBitmap, null, visibleRegionB);

            drawCanvas.drawBitmap(frameBitmap, null, visibleRegionA, BitmapPainter.drawPaint);
            drawCanvas.drawBitmap(frameBitmap, null, visibleRegionB, BitmapPainter.drawPaint);
        }

        return imageBitmap;
    }

    /**
     * Draws the middle frame of the given design row, with a right shadow under it only when
     * skinOverImage is true.
     */
    public static Bitmap drawActor(int designIndex, boolean skinOverImage) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        int actorCount = Config.getElementFrameCount();
        int designCount = Config.getElementStyleCount();

        if (actorBitmap == null) {
            // The requested load size assumes 96-unit tiles in a grid of actorCount columns by
            // designCount rows.
            actorBitmap = BitmapLoader.loadAsset("actor.lwp", 96 * actorCount, 96 * designCount);
        }

        if (actorBitmap != null) {
            float tileOverlayX = 0;
            float tileOverlayY = 0;

            // Per-tile source size comes from the loaded sheet's actual size, so a sheet decoded
            // at another size still splits into the same grid.
            float scaleSx = (float) actorBitmap.getWidth() / actorCount;
            float scaleSy = (float) actorBitmap.getHeight() / designCount;

            float scaleDx = 96;
            float scaleDy = 96;

            // keep non-square tiles centered inside the square output
            if (scaleSx > scaleSy) {
                // Example: tiles 120 wide by 96 tall give (24 / 2) * (96 / 120) = 9.6, so the
                // output spans y 9.6 to 86.4, a 96 by 76.8 box with the tile's 1.25 aspect ratio.
                tileOverlayY = (Math.abs(scaleSx - scaleSy) / 2) * (scaleDx / scaleSx);
            } else if (scaleSy > scaleSx) {
                tileOverlayX = (Math.abs(scaleSy - scaleSx) / 2) * (scaleDy / scaleSy);
            }

            // Integer halving picks the middle frame: 4 frames give index 2, and 1 frame gives
            // index 0.
            int actorIndex = actorCount / 2;
            if (actorIndex < 0) {
                actorIndex = 0;
            }

            // Source rectangle of column actorIndex and row designIndex; the int casts truncate
            // fractional tile edges.
            Rect visibleRegionInput = new Rect(
                    (int) (scaleSx * actorIndex),
                    (int) (scaleSy * designIndex),
                    (int) (scaleSx * (1 + actorIndex)),
                    (int) (scaleSy * (1 + designIndex))
            );

            RectF visibleRegionOutput = new RectF(
                    tileOverlayX,
                    tileOverlayY,
                    scaleDx - tileOverlayX,
                    scaleDy - tileOverlayY
            );

            if (skinOverImage) {
                BitmapPainter.drawShadowRight(drawCanvas, actorBitmap, visibleRegionInput, visibleRegionOutput);
            }

            drawCanvas.drawBitmap(actorBitmap,
                    visibleRegionInput,
                    visibleRegionOutput,
                    BitmapUtils.createPaint());
        }
        return imageBitmap;
    }

    /**
     * Places the tile the same way as drawActor, but picks the frame and the design at random on
     * each call and always draws a light shadow first.
     */
    public static Bitmap drawActorTile() {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        int actorCount = Config.getElementFrameCount();
        int designCount = Config.getElementStyleCount();

        if (actorBitmap == null) {
            actorBitmap = BitmapLoader.loadAsset("actor.lwp", 96 * actorCount, 96 * designCount);
        }

        if (actorBitmap != null) {
            float tileOverlayX = 0;
            float tileOverlayY = 0;

            float scaleSx = (float) actorBitmap.getWidth() / actorCount;
            float scaleSy = (float) actorBitmap.getHeight() / designCount;

            float scaleDx = 96;
            float scaleDy = 96;

            // keep non-square tiles centered inside the square output
            if (scaleSx > scaleSy) {
                tileOverlayY = (Math.abs(scaleSx - scaleSy) / 2) * (scaleDx / scaleSx);
            } else if (scaleSy > scaleSx) {
                tileOverlayX = (Math.abs(scaleSy - scaleSx) / 2) * (scaleDy / scaleSy);
            }

            int actorIndex = BitmapUtils.randomInt(actorCount);
            int designIndex = BitmapUtils.randomInt(designCount);

            Rect visibleRegionInput = new Rect(
                    (int) (scaleSx * (actorIndex)),
                    (int) (scaleSy * designIndex),
                    (int) (scaleSx * (1 + actorIndex)),
                    (int) (scaleSy * (1 + designIndex))
            );

            RectF visibleRegionOutput = new RectF(
                    tileOverlayX,
                    tileOverlayY,
                    scaleDx - tileOverlayX,
                    scaleDy - tileOverlayY
            );

            BitmapPainter.drawShadowLight(drawCanvas, actorBitmap, visibleRegionInput, visibleRegionOutput);
            drawCanvas.drawBitmap(actorBitmap,
                    visibleRegionInput,
                    visibleRegionOutput,
                    BitmapUtils.createPaint());
        }

        return imageBitmap;
    }

    /**
     * Renders DrawableRes.frameIcon into a blank bitmap once and caches it. If the blank bitmap
     * can't be created, the cache stays null, so the drawing methods skip the frame and the next
     * call tries again.
     */
    private static void ensureFrame() {
        if (frameBitmap == null) {
            Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
            if (imageBitmap == null) {
                return;
            }

            Canvas drawCanvas = new Canvas(imageBitmap);
            Bitmap inputBitmap = BitmapPainter.loadResourceBitmap(DrawableRes.frameIcon);
            BitmapPainter.drawBitmapDefault(drawCanvas, 96, inputBitmap);
            frameBitmap = imageBitmap;
        }
    }
}
