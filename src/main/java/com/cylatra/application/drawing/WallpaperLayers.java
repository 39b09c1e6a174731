/*
 * Builds previews for the background settings: add-ons, decorations cut from a sprite sheet,
 * frames, single tall layers and layered wallpapers, plus text labels for the parallax and shuffle
 * choices. Each layer image is looked up first in the shared "layers/" folder and then in a
 * per-set "layersN/" folder. A static flag records which folder last worked, so later loads can
 * skip the shared folder. The decoration sheet is loaded once and reused on every later call.
 */
package com.cylatra.application.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.application.AppContext;
import com.cylatra.bitmap.BitmapLoader;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.render.ColorRes;
import com.cylatra.render.DrawableRes;
import com.cylatra.settings.Config;

import java.util.Locale;

public class WallpaperLayers extends SpeedIcons {

    /**
     * When true, layer lookups try the shared folder first. createLayers and
     * createLayeredBackground both read and write this flag.
     */
    private static boolean primaryLayers = true;

    /**
     * The whole decoration sheet, requested at colorCount*96 by decorationCount*96. Each call cuts
     * one cell from it.
     */
    private static Bitmap decorationBitmap;

    public static Bitmap createBackgroundAdd(int selected) {
        Bitmap bitmap = BitmapPainter.createDefaultBitmap();
        if (bitmap == null)
            return null;
        Canvas canvas = new Canvas(bitmap);
        BitmapPainter.resetPaint();
        switch (selected) {
            // The default label has no break, so any unknown selection falls into case 0 and shows
            // the default image.
            default:
            case 0:
                BitmapPainter.drawBitmapInset(canvas, 96, true, BitmapPainter.loadResourceBitmap(DrawableRes.backgroundAddDefault));
                break;
            case 1:
                BitmapPainter.drawBitmapInset(canvas, 96, true, BitmapPainter.loadResourceBitmap(DrawableRes.backgroundAddAlternate));
                break;
        }
        return bitmap;
    }

    /**
     * In the sheet, columns are colors and rows are styles. The preview always uses the middle
     * color column and the row given by selected, with an optional shadow drawn first.
     */
    public static Bitmap createDecoration(int selected, boolean shadow) {
        Bitmap bitmap = BitmapPainter.createDefaultBitmap();
        if (bitmap == null)
            return null;

        Canvas canvas = new Canvas(bitmap);

        int colorCount = Config.getColorCount();
        int decorationCount = Config.getDecorationStyleCount();

        if (decorationBitmap == null)
            decorationBitmap = BitmapLoader.loadAsset("decoration.lwp", colorCount * 96, decorationCount * 96);

        if (decorationBitmap != null) {
            // These are cell sizes measured on the sheet as loaded, so they still work if the
            // loader returns a size other than the one requested.
            float scaleX = (float) decorationBitmap.getWidth() / colorCount;
            float scaleY = (float) decorationBitmap.getHeight() / decorationCount;

            // For example, a 100x80 cell gives a difference of 10 and an inset of 10*0.96 = 9.6 at
            // top and bottom. The destination is then 96x76.8, the same 1.25 ratio as the cell.
            float difference = Math.abs(scaleX - scaleY) / 2;

            // Inset the destination so a non-square sheet cell keeps its aspect ratio
            float rescaled = difference * (96f / scaleX);
            float rescaledHorz = 0;
            float rescaledVert = 0;
            if (scaleX > scaleY) {
                rescaledVert = rescaled;
            } else if (scaleY > scaleX) {
                rescaledHorz = rescaled;
            }

            // With 5 colors this picks column 2. The check below clamps the index to 0.
            int primaryColor = colorCount / 2;
            if (primaryColor < 0)
                primaryColor = 0;

            // For example, 96-pixel cells with column 2 and selected 1 give src (192, 96, 288,
            // 192).
            Rect src = new Rect((int) (primaryColor * scaleX), (int) (selected * scaleY), (int) ((primaryColor + 1) * scaleX), (int) ((selected + 1) * scaleY));
            RectF dst = new RectF(rescaledHorz, rescaledVert, 96f - rescaledHorz, 96f - rescaledVert);

            if (shadow)
                BitmapPainter.drawShadowRight(canvas, decorationBitmap, src, dst);

            canvas.drawBitmap(decorationBitmap, src, dst, BitmapUtils.createPaint());
        }

        return bitmap;
    }

    /**
     * Selection 0 uses frame0's size only: it makes a blank bitmap of that size and draws a circle
     * at 0.3 into it. Selection n loads frame n-1, so selection 1 also reads frame0.lwp.
     */
    public static Bitmap createFrame(int selected) {
        BitmapPainter.resetPaint();
        if (selected == 0) {
            Bitmap assetBitmap = BitmapLoader.loadAsset(String.format(Locale.US, "frames/frame%d.lwp", selected), 96, 153);
            if (assetBitmap == null)
                return null;

            Bitmap returnBitmap = BitmapPainter.createBitmap(assetBitmap.getWidth(), assetBitmap.getHeight());
            assetBitmap.recycle();
            if (returnBitmap == null)
                return null;

            BitmapPainter.drawBitmap(new Canvas(returnBitmap), assetBitmap.getWidth(), assetBitmap.getHeight(), 0.3f, BitmapPainter.loadResourceBitmap(DrawableRes.circle));
            return returnBitmap;
        } else
            return BitmapLoader.loadAsset(String.format(Locale.US, "frames/frame%d.lwp", selected - 1), 96, 153);
    }

    /**
     * Draws one layer with a dark shadow and then tinted. If the layer is found in neither folder,
     * it returns the blank bitmap.
     */
    public static Bitmap createLayers(int selected, int layerset, Integer layerCount) {
        Bitmap bitmap = BitmapPainter.createTallBitmap();
        if (bitmap == null)
            return null;
        Canvas canvas = new Canvas(bitmap);
        BitmapPainter.resetPaint();

        BitmapPainter.drawPaint.setAntiAlias(true);
        BitmapPainter.drawPaint.setColor(AppContext.get().getResources().getColor(ColorRes.previewTint));

        Bitmap locatedLayer = null;
        if (primaryLayers)
            locatedLayer = BitmapLoader.loadAsset(String.format(Locale.US, "layers/layer%d.lwp", selected), 96, 153);
        if (locatedLayer == null) {
            primaryLayers = false;
            // Only reached when the shared folder was skipped or missed. The folder number comes
            // from layerset.
            locatedLayer = BitmapLoader.loadAsset(String.format(Locale.US, "layers%d/layer%d.lwp", layerset, selected), 96, 153);
        } else
            primaryLayers = true;
        // Both lookups failed, so the flag goes back to true and the next call tries the shared
        // folder again.
        if (locatedLayer == null) {
            primaryLayers = true;
            return bitmap;
        }

        BitmapPainter.drawShadowDark(canvas, locatedLayer, 96f, 153f);

        BitmapPainter.drawPaint.setColor(AppContext.get().getResources().getColor(ColorRes.previewTint));
        canvas.drawBitmap(locatedLayer, null, new RectF(0, 0, 96f, 153f), BitmapPainter.drawPaint);
        locatedLayer.recycle();

        return bitmap;
    }

    /**
     * Draws the wallpaper for the selection. Only when the selection is below the layer-set
     * threshold and there is at least one layer, it then adds the background layers on top. For
     * the per-set folder, the selection itself is the set number.
     */
    public static Bitmap createLayeredBackground(int selected) {
        Bitmap bitmap = BitmapPainter.createTallBitmap();
        if (bitmap == null)
            return null;
        Canvas canvas = new Canvas(bitmap);

        BitmapPainter.resetPaint();
        BitmapPainter.drawPaint.setAntiAlias(true);
        BitmapPainter.drawPaint.setColor(AppContext.get().getResources().getColor(ColorRes.previewTint));

        Bitmap wallpaper = BitmapLoader.loadWallpaper(selected, 96, 153);
        if (wallpaper != null) {
            canvas.drawBitmap(wallpaper, null, new RectF(0, 0, 96f, 153f), BitmapPainter.drawPaint);
            wallpaper.recycle();
        }

        int layers = Config.getBackgroundLayerCount();

        if (selected < Config.getLayerSetThreshold() && layers > 0) {
            BitmapPainter.resetPaint();
            for (int layer = 0; layer < layers; layer++) {
                Bitmap locatedLayer = null;
                if (primaryLayers)
                    locatedLayer = BitmapLoader.loadAsset(String.format(Locale.US, "layers/layer%d.lwp", layer), 96, 153);
                if (locatedLayer == null) {
                    primaryLayers = false;
                    locatedLayer = BitmapLoader.loadAsset(String.format(Locale.US, "layers%d/layer%d.lwp", selected, layer), 96, 153);
                } else
                    primaryLayers = true;

                // Stops at the first layer that is missing, so no layer after a gap is drawn.
                if (locatedLayer == null) {
                    primaryLayers = true;
                    break;
                }
                canvas.drawBitmap(locatedLayer, null, new RectF(0, 0, 96f, 153f), BitmapPainter.drawPaint);
                locatedLayer.recycle();
            }
        }

        return bitmap;
    }

    /**
     * Any selection outside the listed cases returns an empty string.
     */
    public static String getParallaxLabel(int selected) {
        switch (selected) {
            case 0:
                return "2D";
            case 1:
                return "3D";
            case 2:
                return "4D";
            default:
                return "";
        }
    }

    /**
     * Any selection outside 0 to 4 returns an empty string.
     */
    public static String getShuffleLabel(int selected) {
        switch (selected) {
            case 0:
                return "never";
            case 1:
                return "30 min";
            case 2:
                return "1 hour";
            case 3:
                return "1 day";
            case 4:
                return "1 week";
            default:
                return "";
        }
    }

}
