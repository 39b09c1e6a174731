/*
 * Moves like any sprite but draws a string instead of a sheet cell, sized from the given paint's
 * text size times the sprite's scale.
 */
package com.cylatra.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import com.cylatra.particle.effect.Motion;

public class TextSprite extends BaseSprite {

    public TextSprite( BaseSprite.GridLayout layout, Motion motion ) {
        super( layout, motion );
    }

    static private Paint textPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private String text;

    public void drawText( Canvas canvas, Paint paint ) {
        // Width and height both become the scaled text size, e.g. 40 at scale 1.25 gives 50; the
        // shared static paint then draws at that size, so the passed paint only supplies the size.
        if ( (int) ( paint.getTextSize() * scale ) != width ) {
            width = (int) ( paint.getTextSize() * scale );
            height = (int) ( paint.getTextSize() * scale );
        }
        textPaint.setTextSize( width );
        // The text is drawn with its baseline starting at (left, top) and must be set before this
        // runs.
        canvas.drawText( text, left, top, textPaint );
    }

    public void setText( String text ) {
        this.text = text;
    }

    public void setMotion( int index, RectF BOUNDS ) {
        // An out-of-range index falls back to 0, the bounce motion; the new motion then re-rolls
        // the velocity and places the sprite.
        if ( index < 0 || index >= Motion.count() ) {
            index = 0;
        }
        motion = Motion.forIndex( index );
        motion.randomizeVelocity( this );
        motion.spawn( this, BOUNDS );
    }
}
