/*
 * Moves sprites only sideways, and once one drifts two widths past either edge it re-enters from a
 * side picked by a fresh spawn.
 */
package com.cylatra.particle.effect;

import android.graphics.RectF;
import com.cylatra.sprite.BaseSprite;

class HorizontalWrapMotion extends BounceMotion {

    @Override
    protected float getSpeedDivisor() {
        // Gives 24, three quarters of 32, so frameRate is larger for the same speedX.
        return 3 * super.getSpeedDivisor() / 4;
    }

    @Override
    public void moveHorizontal( BaseSprite sprite, RectF bounds ) {
        sprite.left += sprite.speedX * sprite.timeScale;
        if ( sprite.left >= bounds.right + sprite.width * 2 || sprite.left <= bounds.left - sprite.width * 2 ) {
            spawn( sprite, bounds );
            // The random spot from spawn only picks the side: the left half enters from the left
            // moving right, the right half from the right moving left.
            if ( sprite.left < bounds.centerX() ) {
                sprite.left = bounds.left - sprite.width;
                sprite.speedX = Math.abs( sprite.speedX );
            }
            else {
                sprite.left = bounds.right + sprite.width;
                sprite.speedX = -Math.abs( sprite.speedX );
            }
        }
    }

    @Override
    public void moveVertical( BaseSprite sprite, RectF bounds ) {
    }
}
