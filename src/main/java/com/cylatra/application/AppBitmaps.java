package com.cylatra.application;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.settings.Config;

import java.util.Locale;

/**
 * Bitmaps of the wallpaper layers, decoded from assets. Frames and clock parts are decoded afresh
 * on each call, as their callers recycle them; the sprite sheets are decoded once and shared.
 */
public class AppBitmaps {
    private static Bitmap spriteSheet;
    private static Bitmap positiveBitmap;
    private static Bitmap negativeBitmap;
    private static Bitmap touchSheet;

    /**
     * Frame 0 is no frame; frame n is the asset "frames/frame{n-1}.lwp".
     */
    public static Bitmap getBitmap(int frame) {
        // Frame 0 and negative frames mean no frame and return null, so callers must accept null.
        if (frame <= 0) return null;
        // Locale.US keeps the digits ASCII whatever the device locale. Frame 1 reads
        // "frames/frame0.lwp".
        return BitmapUtils.decodeAsset(String.format(Locale.US, "frames/frame%d.lwp", frame - 1));
    }

    /**
     * The six layers of a clock theme, in the order of Config.layerFiles.
     */
    public static Bitmap[] getClockBitmaps(int theme) {
        Bitmap[] bitmaps = new Bitmap[Config.layerFiles.length];
        for (int i = 0; i < bitmaps.length; i++)
            bitmaps[i] = BitmapUtils.decodeAsset(String.format(Locale.US, "clocks/clock%d/%s", theme, Config.layerFiles[i]));
        return bitmaps;
    }

    /** The decoration sheet. */
    public static synchronized Bitmap getSpriteSheet() {
        if (spriteSheet == null) spriteSheet = BitmapUtils.decodeAsset("decoration.lwp");
        return spriteSheet;
    }

    /** The element sheet, for sprites moving right or down. */
    public static synchronized Bitmap getPositiveBitmap() {
        if (positiveBitmap == null) positiveBitmap = BitmapUtils.decodeAsset("actor.lwp");
        return positiveBitmap;
    }

    /** The element sheet mirrored cell by cell, for sprites moving the other way. */
    public static synchronized Bitmap getNegativeBitmap() {
        // Built once from the positive sheet. It stays null while that sheet cannot be decoded, so
        // a later call tries again.
        if (negativeBitmap == null && getPositiveBitmap() != null) {
            Bitmap sheet = getPositiveBitmap();
            int columns = Config.getElementFrameCount();
            // Integer division: a 650-pixel sheet with 6 columns gives 108-pixel cells, and the 2
            // pixels left over on the right stay transparent in the mirror.
            int cellWidth = sheet.getWidth() / columns;
            Bitmap mirrored = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(mirrored);
            Matrix matrix = new Matrix();
            for (int column = 0; column < columns; column++) {
                Bitmap cell = Bitmap.createBitmap(sheet, column * cellWidth, 0, cellWidth, sheet.getHeight());
                // Scaling by -1 flips the cell onto -cellWidth..0. Translating by (column + 1) *
                // cellWidth puts it back in its own slot: column 2 with 100-pixel cells lands on
                // 200..300.
                matrix.setScale(-1, 1);
                matrix.postTranslate((column + 1) * cellWidth, 0);
                canvas.drawBitmap(cell, matrix, null);
            }
            negativeBitmap = mirrored;
        }
        return negativeBitmap;
    }

    /** The touch spark sheet. */
    public static synchronized Bitmap getTouchSheet() {
        if (touchSheet == null) touchSheet = BitmapUtils.decodeAsset("magic_touch.lwp");
        return touchSheet;
    }

    /**
     * 0 when the sheet cannot be decoded; the same holds for the other sizes below.
     */
    public static int getElementSheetWidth() {
        return getPositiveBitmap() == null ? 0 : getPositiveBitmap().getWidth();
    }

    public static int getElementSheetHeight() {
        return getPositiveBitmap() == null ? 0 : getPositiveBitmap().getHeight();
    }

    public static int getTouchSheetWidth() {
        return getTouchSheet() == null ? 0 : getTouchSheet().getWidth();
    }

    public static int getTouchSheetHeight() {
        return getTouchSheet() == null ? 0 : getTouchSheet().getHeight();
    }
}
