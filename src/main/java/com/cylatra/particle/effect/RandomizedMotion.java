/*
 * Moves sprites straight down and wraps them to just above the top at a new horizontal spot after
 * they pass the bottom. The velocity is re-rolled whenever randomInt(100) returns 0.
 */
package com.cylatra.particle.effect;

import android.graphics.RectF;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.sprite.BaseSprite;

class RandomizedMotion extends BounceMotion {

    @Override
    public void moveHorizontal( BaseSprite sprite, RectF bounds ) { }

    @Override
    public void spawn( BaseSprite sprite, RectF bounds ) {
        super.spawn( sprite, bounds );
        if ( sprite.speedY < 0 )
            sprite.speedY = -sprite.speedY;
    }

    @Override
    public void randomizeVelocity( BaseSprite sprite ) {
        super.randomizeVelocity( sprite );
        // The parent adds or subtracts a random amount, which can leave speedY negative, so it is
        // forced back to downward.
        if ( sprite.speedY < 0 )
            sprite.speedY = -sprite.speedY;
    }

    @Override
    public void moveVertical( BaseSprite sprite, RectF BOUNDS ) {
        sprite.top += sprite.speedY * sprite.timeScale;
        if ( sprite.top >= BOUNDS.bottom ) {
            sprite.top = BOUNDS.top - sprite.height;
            sprite.left = BOUNDS.left + BitmapUtils.randomIndex( BOUNDS.width() - sprite.width );
        }
        // The re-roll adjusts the current speeds instead of replacing them, so speeds wander over
        // time.
        if ( BitmapUtils.randomInt( 100 ) == 0 ) // change speed
            randomizeVelocity( sprite );
    }
}
