/*
 * Moves a sprite in straight lines inside a rectangle, reflecting each speed component when an
 * edge is reached, and cycles its animation frame. Each update runs moveHorizontal, moveVertical
 * and then advanceFrame, all reading and writing the sprite's own public fields. Subclasses change
 * behaviour by overriding one of these steps or getSpeedDivisor. setup multiplies by sprite.scale,
 * so initScale has to run first, as BaseSprite's constructor does.
 */
package com.cylatra.particle.effect;

import android.graphics.RectF;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.sprite.BaseSprite;

class BounceMotion extends Motion {

    /**
     * Limits for the random speed change in randomizeVelocity: the draw there is
     * randomInt(MAX_SPEED * 5) / 10, so 4 gives randomInt(20) / 10 and 2 gives randomInt(10) / 10.
     */
    private static final int MAX_SPEED_X = 4;
    private static final int MAX_SPEED_Y = 2;

    @Override
    public void setup( BaseSprite sprite, int maxSize, RectF area, float offsetX, float offsetY ) {
        sprite.offsetX = offsetX * sprite.scale;
        sprite.offsetY = offsetY * sprite.scale;
        // Skips resizing when the width this call would compute already matches; the offsets above
        // are still refreshed, and height is only recomputed together with width.
        if ( (int) ( maxSize * sprite.scale * sprite.sizeMultiplier ) == sprite.width ) {
            return;
        }
        // Height keeps the frame's aspect ratio, with integer division before scaling: maxSize 100
        // with a 64x48 frame gives maxHeight 75, then scale 1.2 gives width 120 and height 90.
        int maxHeight = maxSize * sprite.layout.frameHeight / sprite.layout.frameWidth;
        sprite.width = (int) ( maxSize * sprite.scale * sprite.sizeMultiplier );
        sprite.height = (int) ( maxHeight * sprite.scale * sprite.sizeMultiplier );
    }

    @Override
    public RectF getBounds( BaseSprite sprite ) {
        // Draw rectangle is the sprite's position shifted by the scaled offsets stored in setup,
        // with the current width and height.
        return new RectF( sprite.left + sprite.offsetX, sprite.top + sprite.offsetY, sprite.left + sprite.width + sprite.offsetX, sprite.top + sprite.height + sprite.offsetY );
    }

    @Override
    public boolean isLooping() { return true; }

    @Override
    public void update( BaseSprite sprite, RectF BOUNDS ) {
        moveHorizontal( sprite, BOUNDS );
        moveVertical( sprite, BOUNDS );
        advanceFrame( sprite );
    }

    @Override
    public void spawn( BaseSprite sprite, RectF bounds ) {
        // Left and top are drawn from the span that remains after subtracting the sprite's size
        // from the bounds.
        sprite.left = bounds.left + BitmapUtils.randomIndex( bounds.width() - sprite.width );
        sprite.top = bounds.top + BitmapUtils.randomIndex( bounds.height() - sprite.height );
        // Only the sign of each speed is randomised here; the magnitude from randomizeVelocity is
        // kept.
        sprite.speedX = BitmapUtils.randomInt( 2 ) == 1 ? sprite.speedX : -sprite.speedX;
        sprite.speedY = BitmapUtils.randomInt( 2 ) == 1 ? sprite.speedY : -sprite.speedY;
    }

    @Override
    public void initScale( BaseSprite sprite ) {
        // Scale spreads around 1 by variance percent: with variance 25 this is randomInt(50) / 100
        // + 0.75, so a draw of 30 gives 1.05.
        sprite.scale = ( BitmapUtils.randomInt( 2 * sprite.variance ) / 100f ) + ( 1f - sprite.variance / 100f );
    }

    @Override
    public void randomizeVelocity( BaseSprite sprite ) {

        // The change is applied to the existing speed, so repeated calls drift from the previous
        // value; a draw of 7 adds or subtracts 0.7.
        float rand = BitmapUtils.randomInt( MAX_SPEED_X * 5 ) / 10f;

        if ( BitmapUtils.randomInt( 2 ) == 0 ) {
            sprite.speedX += rand;
        }
        else {
            sprite.speedX -= rand;
        }

        rand = BitmapUtils.randomInt( MAX_SPEED_Y * 5 ) / 10f;

        if ( BitmapUtils.randomInt( 2 ) == 0 ) {
            sprite.speedY += rand;
        }
        else {
            sprite.speedY -= rand;

        }
        // Frame rate follows speedX, so a negative speedX plays frames backwards; speedX 4 gives 4
        // / 32 = 0.125 frames per update.
        sprite.frameRate = sprite.speedX / getSpeedDivisor();
    }

    public void advanceFrame( BaseSprite sprite ) {
        sprite.frame += sprite.frameRate * sprite.timeScale;
        // A negative frameRate runs the frames backwards, wrapping below zero the same way.
        if ( sprite.frame >= sprite.layout.columns )
            sprite.frame -= sprite.layout.columns;
        else if ( sprite.frame < 0 )
            sprite.frame += sprite.layout.columns;
    }

    public void moveHorizontal( BaseSprite sprite, RectF BOUNDS ) {
        // After the step the sprite is clamped to the edge it crossed. Forcing the sign rather
        // than negating means a sprite still touching an edge next update keeps moving away
        // instead of flipping again.
        sprite.left += sprite.speedX * sprite.timeScale;
        if ( sprite.left + sprite.width >= BOUNDS.right ) {
            sprite.speedX = sprite.speedX < 0 ? sprite.speedX : -sprite.speedX;
            sprite.left = BOUNDS.right - sprite.width;
        }
        if ( sprite.left <= BOUNDS.left ) {
            sprite.speedX = sprite.speedX > 0 ? sprite.speedX : -sprite.speedX;
            sprite.left = BOUNDS.left;
        }
    }

    public void moveVertical( BaseSprite sprite, RectF BOUNDS ) {
        // Same clamp-and-reflect rule as moveHorizontal, applied to the top and bottom edges.
        sprite.top += sprite.speedY * sprite.timeScale;
        if ( sprite.top + sprite.height >= BOUNDS.bottom ) {
            sprite.speedY = sprite.speedY < 0 ? sprite.speedY : -sprite.speedY;
            sprite.top = BOUNDS.bottom - sprite.height;
        }
        if ( sprite.top <= BOUNDS.top ) {
            sprite.speedY = sprite.speedY > 0 ? sprite.speedY : -sprite.speedY;
            sprite.top = BOUNDS.top;
        }
    }
    /**
     * Divides speedX into frameRate in randomizeVelocity; overriding it changes animation speed
     * relative to movement.
     */
    protected float getSpeedDivisor() {
        return 32f;
    }

}
