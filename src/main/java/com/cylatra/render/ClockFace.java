/*
 * Draws an analog clock from six themed bitmaps inside a square placed within the view bounds.
 * setSize, setScale and setPosition feed updateLayout, which sizes the square and fits each hand
 * rectangle to it; setTheme swaps the bitmaps and then lays out again. updateHands turns the
 * current time into three rotation matrices around the square's centre, and draw paints the static
 * layers and then each hand through its matrix. Theme 0 makes both updateHands and draw no-ops.
 */
package com.cylatra.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cylatra.application.AppBitmaps;

import java.util.Calendar;

public class ClockFace {

    private RectF bounds = new RectF();
    private RectF dialRect = new RectF();
    private RectF hourRect = new RectF();
    private RectF minuteRect = new RectF();
    private RectF secondRect = new RectF();
    private RectF faceRect = new RectF();
    private RectF hourDrawRect = new RectF();
    private RectF minuteDrawRect = new RectF();
    private RectF secondDrawRect = new RectF();

    private Matrix hourMatrix = new Matrix();
    private Matrix minuteMatrix = new Matrix();
    private Matrix secondMatrix = new Matrix();

    private Bitmap faceBitmap;
    private Bitmap hourBitmap;
    private Bitmap minuteBitmap;
    private Bitmap secondBitmap;
    private Bitmap dialBitmap;
    private Bitmap backgroundBitmap;

    /**
     * 0 means no clock; any other value selects bitmap set theme - 1.
     */
    private int theme;

    private float size;
    private float scale;

    /**
     * -1 is never a real time field, so the first updateHands call always computes the matrices.
     */
    private float lastSecond = -1;
    private float lastMinute = -1;
    private float lastHour = -1;
    private int position;
    private float pivotX = 0;
    private float pivotY = 0;

    public void updateLayout() {
        // Until setSize runs, bounds is empty and the square has size 0.
        size = ClockMath.scaledSize(scale, bounds.width());
        PointF pt = ClockMath.positionOnDial(position, bounds.width(), bounds.height(), size);
        dialRect.set(pt.x - size / 2, pt.y - size / 2, pt.x + size / 2, pt.y + size / 2);

        if (hourBitmap != null) {
            float dwidth = hourBitmap.getWidth();
            float dheight = hourBitmap.getHeight();
            // Each hand is scaled to the full dial height with its aspect ratio kept, then centred
            // horizontally. On a 300-pixel dial, a 20x200 bitmap becomes 30 wide with 135 pixels
            // on each side.
            dwidth = dwidth / dheight * dialRect.height();

            float px = (dialRect.width() - dwidth) / 2;

            hourRect.set(dialRect.left + px, dialRect.top, dialRect.left + px + dwidth, dialRect.bottom);
        }

        if (minuteBitmap != null) {
            float dwidth = minuteBitmap.getWidth();
            float dheight = minuteBitmap.getHeight();
            dwidth = dwidth / dheight * dialRect.height();

            float px = (dialRect.width() - dwidth) / 2;

            minuteRect.set(dialRect.left + px, dialRect.top, dialRect.left + px + dwidth, dialRect.bottom);
        }

        if (secondBitmap != null) {
            float dwidth = secondBitmap.getWidth();
            float dheight = secondBitmap.getHeight();
            dwidth = dwidth / dheight * dialRect.height();

            float px = (dialRect.width() - dwidth) / 2;

            secondRect.set(dialRect.left + px, dialRect.top, dialRect.left + px + dwidth, dialRect.bottom);
        }

        // A hand whose bitmap is null keeps its previous rectangle, and draw skips that hand
        // anyway.
        faceRect.set(dialRect);

        hourDrawRect.set(hourRect);
        minuteDrawRect.set(minuteRect);
        secondDrawRect.set(secondRect);

    }

    public void draw(Canvas canvas) {
        if (canvas == null)
            return;
        if (theme == 0)
            return;
        // Layers go background, face, dial, then the hour, minute and second hands, so the second
        // hand ends up on top.
        if ((backgroundBitmap != null) &&
                !backgroundBitmap.isRecycled())
            canvas.drawBitmap(backgroundBitmap, null, faceRect, null);
        if ((faceBitmap != null) &&
                !faceBitmap.isRecycled())
            canvas.drawBitmap(faceBitmap, null, faceRect, null);
        if ((dialBitmap != null) &&
                !dialBitmap.isRecycled())
            canvas.drawBitmap(dialBitmap, null, faceRect, null);

        if ((hourBitmap != null) &&
                !hourBitmap.isRecycled()) {
            canvas.setMatrix(hourMatrix);
            canvas.drawBitmap(hourBitmap, null, hourDrawRect, null);
            // The matrix is cleared after each hand so that the next layer does not inherit this
            // hand's rotation.
            canvas.setMatrix(null);
        }

        if ((minuteBitmap != null) &&
                !minuteBitmap.isRecycled()) {
            canvas.setMatrix(minuteMatrix);
            canvas.drawBitmap(minuteBitmap, null, minuteDrawRect, null);
            canvas.setMatrix(null);
        }

        if ((secondBitmap != null) &&
                !secondBitmap.isRecycled()) {
            canvas.setMatrix(secondMatrix);
            canvas.drawBitmap(secondBitmap, null, secondDrawRect, null);
            canvas.setMatrix(null);
        }
    }

    public void updateHands() {
        if (theme == 0)
            return;
        Calendar time = Calendar.getInstance();
        float second = time.get(Calendar.SECOND);
        float minute = time.get(Calendar.MINUTE);
        // Calendar.HOUR runs 0 to 11, matching a 12-hour dial.
        float hour = time.get(Calendar.HOUR);
        if ((lastSecond != second) ||
                (lastMinute != minute) ||
                (lastHour != hour)) {
            lastSecond = second;
            lastMinute = minute;
            lastHour = hour;
            float rotAngleSecond = second * 6f;
            // Angles are degrees clockwise from the bitmap's upright pose. At 3:15:30 the second
            // hand turns 30*6 = 180, the minute hand (15*60+30)/10 = 93 and the hour hand
            // (3*60+15)/2 = 97.5, so the minute and hour hands creep between steps.
            float rotAngleMinute = minute * 60f + second;
            float rotAngleHour = hour * 60f + minute;
            // The pivot comes from faceRect, so it reflects the last updateLayout. The matrices
            // are rebuilt only when a time field changes.
            pivotX = faceRect.left + faceRect.width() / 2;
            pivotY = faceRect.top + faceRect.height() / 2;
            secondMatrix.setRotate(rotAngleSecond, pivotX, pivotY);
            minuteMatrix.setRotate(rotAngleMinute / 10f, pivotX, pivotY);
            hourMatrix.setRotate(rotAngleHour / 2f, pivotX, pivotY);
        }
    }

    public void setTheme(Integer theme) {
        if (theme == null)
            return;
        this.theme = theme;
        if (theme == 0)
            return;

        // The current bitmaps are collected first so they can be recycled once the new set is
        // installed.
        Bitmap[] oldBitmaps = new Bitmap[] {
                faceBitmap,
                dialBitmap,
                backgroundBitmap,
                hourBitmap,
                minuteBitmap,
                secondBitmap
        };

        // The returned array is indexed as background, face, dial, hour, minute, second.
        Bitmap[] newBitmaps = AppBitmaps.getClockBitmaps(this.theme - 1);
        faceBitmap = newBitmaps[1];
        dialBitmap = newBitmaps[2];
        backgroundBitmap = newBitmaps[0];
        hourBitmap = newBitmaps[3];
        minuteBitmap = newBitmaps[4];
        secondBitmap = newBitmaps[5];

        for (Bitmap b : oldBitmaps)
            if ((b != null) && !b.isRecycled())
                b.recycle();

        // Hand rectangles depend on the new bitmaps' aspect ratios, so layout is redone here.
        updateLayout();
    }

    public ClockFace setPosition(Integer position) {
        if (position == null)
            return this;
        this.position = position;
        updateLayout();
        return this;
    }

    public ClockFace setScale(Float scale) {
        if (scale == null)
            return this;
        this.scale = scale;
        updateLayout();
        return this;
    }

    public void setSize(float outerWidth, float outerHeight) {
        bounds.set(0, 0, outerWidth, outerHeight);
        updateLayout();
    }

    public ClockFace setParallax(int parallax) {
        return this;
    }

}
