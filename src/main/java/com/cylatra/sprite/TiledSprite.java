/*
 * Sprite for the touch sheet, built with the RANDOM motion, that draws with its own scaled offsets
 * and a bitmap chosen only by speed. setOffset and setSizeFromWidth fill in hooks that are empty
 * in the base class.
 */
package com.cylatra.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.particle.bitmap.BitmapCache;
import com.cylatra.particle.effect.Motion;

public class TiledSprite extends BaseSprite {

    public TiledSprite( BaseSprite.GridLayout layout ) {
        // RANDOM replaces the default speeds with fresh values during the base constructor.
        super( layout, Motion.RANDOM );
    }

    /**
     * Added to the draw rectangle; stays 1 until setOffset scales the given offsets.
     */
    private float drawOffsetX = 1f;
    private float drawOffsetY = 1f;

    @Override
    public void draw( Canvas canvas ) {
        // Uses the cache's default bitmap keyed by speed rather than by motion.
        final Bitmap bitmap = BitmapCache.getDefaultBitmap( speedX );
        Rect src = new Rect( (int) frame * layout.frameWidth, row * layout.frameHeight, ( (int) frame + 1 ) * layout.frameWidth, ( row + 1 ) * layout.frameHeight );
        RectF dst = new RectF( left + drawOffsetX, top + drawOffsetY, left + width + drawOffsetX, top + height + drawOffsetY );

        canvas.drawBitmap( bitmap, src, dst, BitmapUtils.createPaint() );
    }

    @Override
    public void setOffset( float x, float y ) {
        // Offsets scale with the sprite, so scale has to be set first, which the constructor does.
        drawOffsetX = x * scale;
        drawOffsetY = y * scale;
    }

    @Override
    public void setSizeFromWidth( int parentWidth ) {
        // Same resizing as placeAt without moving, and skipped for a zero frame width: width 200
        // with 64x48 frames at scale 0.5 gives 100 by 75.
        if ( (int) ( parentWidth * scale ) != width ) {
            if ( layout.frameWidth != 0 ) {
                int parentHeight = parentWidth * layout.frameHeight / layout.frameWidth;
                width  = (int) ( parentWidth * scale );
                height = (int) ( parentHeight * scale );
            }
        }
    }

}
