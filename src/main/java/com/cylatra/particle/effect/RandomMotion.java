/*
 * Bounces sprites with speeds drawn fresh on each call rather than adjusted, and reports itself as
 * non-looping.
 */
package com.cylatra.particle.effect;

import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.sprite.BaseSprite;

class RandomMotion extends BounceMotion {

    @Override
    public void randomizeVelocity( BaseSprite sprite ) {

        // Each speed is (1 + randomInt(20)) / 10 before a random sign, so a draw of 9 gives 1.0.
        sprite.speedX = ( 1 + BitmapUtils.randomInt( 20 ) ) / 10f;
        sprite.speedY = ( 1 + BitmapUtils.randomInt( 20 ) ) / 10f;
        if ( BitmapUtils.randomInt( 2 ) == 0 ) {
            sprite.speedX = -sprite.speedX;
        }
        if ( BitmapUtils.randomInt( 2 ) == 0 ) {
            sprite.speedY = -sprite.speedY;
        }
        // Frame rate does not depend on speed: a draw of 2 gives 3.5 / 100 = 0.035.
        sprite.frameRate = ( 1.5f + BitmapUtils.randomInt( 4 ) ) / 100f;
    }

    @Override public boolean isLooping() { return false; }
}
