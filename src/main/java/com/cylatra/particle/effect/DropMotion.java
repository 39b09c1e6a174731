/*
 * Makes sprites fall and sway sideways within a random band around a random column, then restarts
 * them above the area at a new column after they pass the bottom. Both spawn and moveVertical
 * choose originX, which moveHorizontal uses as the band's centre.
 */
package com.cylatra.particle.effect;

import android.graphics.RectF;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.sprite.BaseSprite;

class DropMotion extends BounceMotion {

    @Override
    public void spawn( BaseSprite sprite, RectF bounds ) {
        super.spawn( sprite, bounds );
        // Falling needs a positive speedY, so the random sign from the parent spawn is undone.
        if ( sprite.speedY < 0 )
            sprite.speedY = -sprite.speedY;
        // Sway half-width is 200 plus randomInt(400), measured each way from originX.
        sprite.range = 200 + BitmapUtils.randomInt( 4 * 100 );
        sprite.originX = bounds.left + BitmapUtils.randomIndex( bounds.width() );
        sprite.left = sprite.originX;
    }

    @Override
    public void randomizeVelocity( BaseSprite sprite ) {
        super.randomizeVelocity( sprite );
        // Horizontal speed drops to a quarter and vertical to half; frameRate was already set from
        // the undivided speedX.
        sprite.speedX /= 4;
        sprite.speedY /= 2;
    }

    @Override
    public void moveHorizontal( BaseSprite sprite, RectF BOUNDS ) {
        sprite.left += sprite.speedX * sprite.timeScale;
        if ( sprite.left + sprite.width >= sprite.originX + sprite.range ) {
            sprite.speedX = sprite.speedX < 0 ? sprite.speedX : -sprite.speedX;
            sprite.left = sprite.originX + sprite.range - sprite.width;
        }
        if ( sprite.left <= sprite.originX - sprite.range ) {
            sprite.speedX = sprite.speedX > 0 ? sprite.speedX : -sprite.speedX;
            sprite.left = sprite.originX - sprite.range;
        }
    }

    @Override
    public void moveVertical( BaseSprite sprite, RectF BOUNDS ) {
        sprite.top += sprite.speedY * sprite.timeScale;
        if ( sprite.top >= BOUNDS.bottom ) {
            // Restarts with the sprite's bottom at y = 0 and picks a new column for the sway band.
            sprite.top = 0 - sprite.height;
            sprite.originX = BOUNDS.left + BitmapUtils.randomIndex( BOUNDS.width() );
            sprite.left = sprite.originX;
        }
    }
}
