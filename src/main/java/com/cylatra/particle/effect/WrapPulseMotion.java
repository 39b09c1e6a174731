/*
 * Pulse motion with a higher restart threshold that also respawns a sprite once it drifts fully
 * outside the bounds on either axis.
 */
package com.cylatra.particle.effect;

import android.graphics.RectF;
import com.cylatra.sprite.BaseSprite;

public class WrapPulseMotion extends PulseMotion {

    @Override
    protected float getMinScale() { return 0.2f; }

    @Override
    public RectF getBounds( BaseSprite sprite ) {
        // Each side spans from half to the full pulse-scaled size past the offset corner: width
        // 100 at pulseScale 0.8 gives x from left + offsetX + 40 to left + offsetX + 80.
        return new RectF( sprite.left + sprite.offsetX + sprite.width * sprite.pulseScale / 2f, sprite.top + sprite.offsetY + sprite.height * sprite.pulseScale / 2f, sprite.left + sprite.width * sprite.pulseScale + sprite.offsetX, sprite.top + sprite.height * sprite.pulseScale + sprite.offsetY );
    }

    @Override
    public void moveHorizontal( BaseSprite sprite, RectF BOUNDS ) {
        super.moveHorizontal( sprite, BOUNDS );
        if ( sprite.left + sprite.width < BOUNDS.left || sprite.left > BOUNDS.right ) {
            // Respawn goes through the sprite to this motion's spawn, which moves it but leaves
            // pulseScale as it is.
            sprite.respawn( BOUNDS );
        }
    }

    @Override
    public void moveVertical( BaseSprite sprite, RectF BOUNDS ) {
        super.moveVertical( sprite, BOUNDS );
        if ( sprite.top + sprite.height < BOUNDS.top || sprite.top > BOUNDS.bottom ) {
            sprite.respawn( BOUNDS );
        }
    }
}
