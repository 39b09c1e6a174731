/*
 * Drives AnimatedSprite through one shared instance. fitToBounds turns percentage positions into
 * absolute coordinates, step moves the sprite and advances its frame, and getBounds gives the draw
 * rectangle. The movement hooks are empty here, so step only cycles frames.
 */
package com.cylatra.particle.effect;

import android.graphics.RectF;
import com.cylatra.sprite.AnimatedSprite;

public class MotionDriver {
	private MotionDriver() { }
	public static final MotionDriver instance = new MotionDriver();
	private static final int DIVISOR = 32;

    public void fitToBounds( AnimatedSprite sprite, int spriteSize, RectF bounds ) {
        if ( spriteSize != sprite.width ) {
            sprite.width  = spriteSize;
            sprite.height = spriteSize * sprite.sheet.frameHeight / sprite.sheet.frameWidth;
        }
        // Positions must be percentages when this runs, since the result overwrites them in place:
        // posX 25 in bounds 400 wide at left 10 becomes 110.
        sprite.posX *= bounds.width() * 0.01f;
        sprite.posY *= bounds.height() * 0.01f;
        sprite.posX += bounds.left;
        sprite.posY += bounds.top;
    }

    public RectF getBounds( AnimatedSprite sprite ) {
        return new RectF( sprite.posX, sprite.posY, sprite.posX + sprite.width, sprite.posY + sprite.height );
    }

	public void step( AnimatedSprite sprite, RectF bounds ) {
		applyHorizontal( sprite, bounds );
		applyVertical( sprite, bounds );
        advance( sprite );
	}

    public void advance( AnimatedSprite sprite ) {
        // Scale multiplies the frame step and frames wrap forward only: speed 0.125 at scale 1
        // reaches frame 4 after 32 steps.
        sprite.frame += sprite.speed * sprite.scale;
        if ( sprite.frame >= sprite.sheet.frameCount )
            sprite.frame -= sprite.sheet.frameCount;
    }

    protected float getDivisor() {
        return DIVISOR;
    }

    public void initSpeed( AnimatedSprite sprite ) {
        // Gives 4 / 32 = 0.125 frames per step; getDivisor is the hook for changing it.
        sprite.speed = 4;
        sprite.speed /= getDivisor();
    }

    public void applyHorizontal( AnimatedSprite sprite, RectF bounds ) { }
    public void applyVertical( AnimatedSprite sprite, RectF bounds ) { }
}
