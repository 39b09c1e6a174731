/*
 * Draws the speed option preview on a new default bitmap, or returns null if one can't be made:
 * selection 0 shows a circle at scale 0.2 and any other selection shows the fixed label "2x".
 */
package com.cylatra.application.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cylatra.render.DrawableRes;

public class SpeedIcons {

    public static Bitmap createSpeedBadge(int selected) {
        Bitmap returnBitmap = BitmapPainter.createDefaultBitmap();
        if (returnBitmap == null)
            return null;
        Canvas canvas = new Canvas(returnBitmap);
        BitmapPainter.resetPaint();
        if (selected == 0) {
            Bitmap circle = BitmapPainter.loadResourceBitmap(DrawableRes.circle);
            BitmapPainter.drawBitmapWithFrame(canvas, 96, 96, 0.2f, circle, true);
        } else
            // text size of the speed label
            BitmapPainter.drawLabel(canvas, 45.714287f, "2x", true);

        return returnBitmap;
    }

}
