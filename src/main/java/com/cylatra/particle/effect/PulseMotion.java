/*
 * Makes sprites drift diagonally while shrinking, then restarts each one at full size at a new
 * random spot. advanceFrame shrinks pulseScale each update, but only setup multiplies pulseScale
 * into width and height, so setup must be called again for the size to follow. Restarts use
 * sprite.bounds, the rectangle stored by BaseSprite.configure, so configure must run before the
 * first restart.
 */
package com.cylatra.particle.effect;

import android.graphics.RectF;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.sprite.BaseSprite;

class PulseMotion extends BaseEffect {

    @Override
    public void setup( BaseSprite sprite, int maxSize, RectF area, float offsetX, float offsetY ) {
        sprite.offsetX = offsetX * sprite.scale;
        sprite.offsetY = offsetY * sprite.scale;
        int maxHeight = maxSize * sprite.layout.frameHeight / sprite.layout.frameWidth;
        // There is no early return, so every call re-applies the current pulseScale: maxSize 100,
        // scale 1 and pulseScale 0.5 give width 50.
        sprite.width  = (int) ( maxSize * sprite.scale * sprite.sizeMultiplier * sprite.pulseScale );
        sprite.height = (int) ( maxHeight * sprite.scale * sprite.sizeMultiplier * sprite.pulseScale );
    }

    @Override
    public void spawn( BaseSprite sprite, RectF bounds ) {
        // The range extends one sprite size past each edge, so a sprite can start partly outside
        // the area.
        sprite.left = bounds.left + BitmapUtils.randomIndex( bounds.width() + sprite.width * 2 ) - sprite.width;
        sprite.top = bounds.top + BitmapUtils.randomIndex( bounds.height() + sprite.height * 2 ) - sprite.height;
    }

    @Override
    public void initScale( BaseSprite sprite ) {
        super.initScale( sprite );
        sprite.pulseScale = ( 50 + BitmapUtils.randomInt( 50 ) ) * .01f;  // between 0.5 and 0.99
    }

    @Override
    public void randomizeVelocity( BaseSprite sprite ) {
        // Fixed speeds of 2 on both axes, with frameRate set to 2 / getSpeedDivisor().
        sprite.speedX = 2;
        sprite.speedY = 2;
        sprite.frameRate = sprite.speedX / getSpeedDivisor();
        if ( sprite.speedX < 0 )
            sprite.speedX = -sprite.speedX;
        if ( sprite.speedY < 0 )
            sprite.speedY = -sprite.speedY;
    }

    @Override
    public void advanceFrame( BaseSprite sprite ) {
        // Shrink rate grows with scale: at scale 1 a sprite restarting at 1 loses 0.03 per update
        // and drops below 0.01 by the 34th update.
        sprite.pulseScale -= sprite.scale * sprite.timeScale * .03f;
        sprite.frame += sprite.frameRate * sprite.timeScale;
        // Frames stop at the last column instead of wrapping, so the animation plays once per
        // shrink cycle and restarts from frame 0 on respawn.
        if ( sprite.frame >= sprite.layout.columns )
            sprite.frame = sprite.layout.columns - 1;
        if ( sprite.pulseScale < getMinScale() ) {
            sprite.pulseScale = 1;
            spawn( sprite, sprite.bounds );
            sprite.frame = 0;
        }
    }

    /**
     * Threshold for the restart in advanceFrame; WrapPulseMotion raises it to 0.2.
     */
    protected float getMinScale() { return 0.01f; }

    @Override
    public void moveHorizontal( BaseSprite sprite, RectF BOUNDS ) {
        // No edge handling; only the shrink restart in advanceFrame brings a sprite back.
        sprite.left += sprite.speedX * sprite.timeScale;
    }

    @Override
    public void moveVertical( BaseSprite sprite, RectF BOUNDS ) {
        sprite.top += sprite.speedY * sprite.timeScale;
    }
}
