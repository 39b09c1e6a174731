/*
 * Looks up notification-sound titles by list position and draws preview bitmaps for a touch trail
 * and a glow. Ringtone titles come from a RingtoneManager cursor that is opened once and kept in a
 * static field, with position 0 reserved for "OFF". The trail preview scatters 40 random tiles
 * from a sprite sheet loaded once. The glow preview stretches a glow image that ensureGlow renders
 * once.
 */
package com.cylatra.application.drawing;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.RingtoneManager;

import com.cylatra.application.AppContext;
import com.cylatra.bitmap.BitmapLoader;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.render.DrawableRes;
import com.cylatra.settings.Config;

public class TouchRenderer {

    /**
     * Notification-sound cursor, opened on the first lookup and held open for later calls.
     */
    private static Cursor ringtoneCursor;
    private static Bitmap touchBitmap;
    private static Bitmap glowBitmap;

    /**
     * Maps a list position to a title. Position n reads cursor row n - 1, so position 3 reads row
     * 2. Position 0, a missing cursor, an out-of-range row or a NullPointerException all give
     * "OFF".
     */
    public static String ringtoneTitle(int position) {
        if (position == 0) {
            return "OFF";
        }

        if (ringtoneCursor == null) {
            RingtoneManager ringtoneManager = new RingtoneManager(AppContext.getContext());
            ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
            ringtoneCursor = ringtoneManager.getCursor();
        }

        if (ringtoneCursor == null) {
            return "OFF";
        }

        // position 0 is "OFF", so ringtones start at 1
        int offset = position - 1;
        try {
            // An out-of-range position leaves the cursor off a row, so there is no title to read.
            if (!ringtoneCursor.moveToPosition(offset))
                return "OFF";
            return ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return "OFF";
    }

    /**
     * Scatters 40 tiles from the given design row, each with a random frame and a right shadow.
     */
    public static Bitmap drawTouchTrail(int designIndex) {
        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        BitmapPainter.resetPaint();

        int actorCount = Config.getMagicTouchFrameCount();
        int designCount = Config.getMagicTouchStyleCount();

        if (touchBitmap == null) {
            touchBitmap = BitmapLoader.loadAsset("magic_touch.lwp", 96 * actorCount, 96 * designCount);
        }

        if (touchBitmap != null) {

            float scaleSx = (float) touchBitmap.getWidth() / actorCount;
            float scaleSy = (float) touchBitmap.getHeight() / designCount;

            float scaleDx = 28.800001f;
            // Height keeps the tile's aspect ratio: a 96 by 48 source tile gives 28.8 * 48 / 96 =
            // 14.4.
            float scaleDy = scaleSy / scaleSx * scaleDx;

            float scalePosB = 67.2f;
            float scalePosA = 14.400001f;
            float scalePos = 14.400001f;

            // An out-of-range design index is replaced by a random valid row, so the source
            // rectangle always stays inside the sheet's rows.
            if (designIndex < 0 || designIndex >= designCount) {
                designIndex = BitmapUtils.randomInt(Config.getMagicTouchStyleCount());
            }

            for (int trailIndex = 0; trailIndex < 40; ++trailIndex) {
                // scalePosA and scalePos cancel, so x is just randomIndex(67.2); 67.2 plus the
                // 28.8 tile width is 96. Vertically, subtracting half of scaleDy centers the tile
                // on the random point.
                float offsetX = scalePosA + BitmapUtils.randomIndex(scalePosB) - scalePos;
                float offsetY = scalePosA + BitmapUtils.randomIndex(scalePosB) - (scaleDy / 2);
                int actorIndex = BitmapUtils.randomInt(Config.getMagicTouchFrameCount());

                Rect visibleRegionInput = new Rect(
                        (int) (scaleSx * (actorIndex)),
                        (int) (scaleSy * designIndex),
                        (int) (scaleSx * (1 + actorIndex)),
                        (int) (scaleSy * (1 + designIndex))
                );

                RectF visibleRegionOutput = new RectF(
                        offsetX,
                        offsetY,
                        scaleDx + offsetX,
                        scaleDy + offsetY
                );

                BitmapPainter.drawShadowRight(drawCanvas, touchBitmap, visibleRegionInput, visibleRegionOutput);
                drawCanvas.drawBitmap(touchBitmap, visibleRegionInput, visibleRegionOutput, BitmapUtils.createPaint());
            }
        }

        return imageBitmap;
    }

    /**
     * Stretches the cached glow image to the bitmap minus getIconPadding(iconSize) on each side;
     * ensureGlow runs first so the cache is filled before use.
     */
    public static Bitmap drawGlow(int iconSize) {
        ensureGlow();

        Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
        if (imageBitmap == null) {
            return null;
        }

        Canvas drawCanvas = new Canvas(imageBitmap);
        BitmapPainter.resetPaint();

        BitmapPainter.applyColorFilter(true);
        float iconPadding = BitmapPainter.getIconPadding(iconSize);

        RectF visibleRegion = new RectF(iconPadding, iconPadding, imageBitmap.getWidth() - iconPadding, imageBitmap.getHeight() - iconPadding);
        drawCanvas.drawBitmap(glowBitmap, null, visibleRegion, BitmapPainter.drawPaint);

        return imageBitmap;
    }

    /**
     * Renders DrawableRes.glowIcon into a blank bitmap once; if that bitmap can't be created,
     * nothing is cached and the next call retries.
     */
    private static void ensureGlow() {
        if (glowBitmap == null) {
            Bitmap imageBitmap = BitmapPainter.createDefaultBitmap();
            if (imageBitmap == null) {
                return;
            }

            Canvas drawCanvas = new Canvas(imageBitmap);
            Bitmap inputBitmap = BitmapPainter.loadResourceBitmap(DrawableRes.glowIcon);
            BitmapPainter.drawBitmapDefault(drawCanvas, 96, inputBitmap);
            glowBitmap = imageBitmap;
        }
    }
}
