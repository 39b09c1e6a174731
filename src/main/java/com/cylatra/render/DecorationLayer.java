/*
 * Runs an animated sprite decoration. The shared sprite sheet is cut into columns by Config's
 * colour count and rows by its decoration-style count, and setStyle picks a row. The sprite is
 * placed, sized and animated within the rectangles given to setRects; run advances it and draw
 * paints it. Without a sheet, or with a zero count, no renderer is built and every method does
 * nothing beyond storing the position or style.
 */
package com.cylatra.render;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cylatra.application.AppBitmaps;
import com.cylatra.settings.Config;
import com.cylatra.sprite.AnimatedSprite;

public class DecorationLayer implements Runnable {

    protected RectF srcRect = new RectF();
    protected RectF dstRect = new RectF();
    private float sizeRatio;
    protected int pixelSize;
    private float scaleFactor;

    private AnimatedSprite renderer;

    private int styleIndex;
    private int positionIndex;

    public DecorationLayer() {
        int cols = Config.getColorCount();
        int rows = Config.getDecorationStyleCount();
        if ((AppBitmaps.getSpriteSheet() == null) ||
                (cols == 0) || (rows == 0))
            return;
        sizeRatio = Config.getDecorationSizePercent() * 0.01f;
        // Each frame's size is the sheet size divided by the grid, using integer division.
        AnimatedSprite.SpriteSheet sheet = new AnimatedSprite.SpriteSheet(
                AppBitmaps.getSpriteSheet().getWidth() / cols,
                AppBitmaps.getSpriteSheet().getHeight() / rows,
                cols, rows);
        renderer = new AnimatedSprite(sheet);
        // scaleFactor is still 0 here and both rects are empty; setScale and setRects supply the
        // real values later.
        renderer.setScale(scaleFactor);
        renderer.resize(pixelSize, srcRect, dstRect);
        updateLayout();
    }

    private void updateLayout() {
        if (renderer == null)
            return;
        // The sprite's size is the shorter side of srcRect times the size percent, so a 1080x1920
        // rect at 25 percent gives 270 pixels.
        pixelSize = (int) (Math.min(srcRect.width(), srcRect.height()) * sizeRatio);
        renderer.resize(pixelSize, srcRect, dstRect);
    }

    public void draw(Canvas canvas) {
        if (renderer == null)
            return;
        renderer.draw(canvas);
    }

    public void setPositionIndex(Integer pos) {
        if (pos == null)
            return;
        positionIndex = pos;
        if (renderer == null)
            return;
        PointF pt = DecorationGeometry.lookupPoint(positionIndex, styleIndex);
        renderer.setPosition(pt.x, pt.y);
    }

    public DecorationLayer setScale(Float scale) {
        // With no renderer, the scale is dropped rather than stored.
        if (renderer == null)
            return this;
        if (scale == null)
            return this;
        scaleFactor = DecorationGeometry.computeSpeedScale(scale);
        renderer.setScale(scaleFactor);
        return this;
    }

    protected void setStyle(Integer style) {
        if (style == null)
            return;
        styleIndex = style;
        if (renderer == null)
            return;
        renderer.setRow(style);
        // The position point depends on styleIndex, so it is looked up again after the row
        // changes.
        setPositionIndex(positionIndex);
        updateLayout();
    }

    public void setRects(RectF srcRect, RectF dstRect) {
        if (renderer == null)
            return;
        this.srcRect.set(srcRect);
        this.dstRect.set(dstRect);
        updateLayout();
    }

    @Override
    public void run() {
        if (renderer == null)
            return;
        renderer.update(dstRect);
    }
}
