/*
 * Adds random wandering to the bounce motion. On occasional updates it nudges both speeds by
 * random tenths, clamps each to [-1, 1] and may flip their signs, then always runs the inherited
 * update. randomizeVelocity sets starting speeds near 1 and derives the frame rate from the
 * horizontal speed with divisor 56.
 */
package com.cylatra.particle.effect;

import android.graphics.RectF;

import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.sprite.BaseSprite;

class DriftEffect extends BounceMotion {
    @Override
    public void update(final BaseSprite sprite, final RectF bounds) {
        // The nudge block runs only when this draw is zero, so most updates go straight to the
        // inherited movement.
        final int value = BitmapUtils.randomInt(50);
        if (value == 0) {
            float change = BitmapUtils.randomInt(20);
            // Turns the draw into tenths, e.g. a draw of 13 becomes 1.3.
            change /= 10;
            if (BitmapUtils.randomInt(2) == 0) {
                sprite.speedX += change;
            }
            else {
                sprite.speedX -= change;
            }
            // Clamps to [-1, 1], e.g. 0.6 plus 1.3 gives 1.9, which becomes 1.0.
            if (sprite.speedX <= -1.0f) {
                sprite.speedX = -1.0f;
            }
            else if (sprite.speedX >= 1.0f) {
                sprite.speedX = 1.0f;
            }
            else if (sprite.speedX >= 0.0f && sprite.speedX <= 0.0f) {
                sprite.speedX = 0.0f;
            }
            else if (sprite.speedX >= 0.0f && sprite.speedX <= 0.0f) {
                sprite.speedX = 0.0f;
            }
            // The vertical step uses randomInt(10), also scaled to tenths.
            float y_change = BitmapUtils.randomInt(10);
            y_change /= 10.0f;
            if (BitmapUtils.randomInt(2) == 0) {
                sprite.speedY += y_change;
            }
            else {
                sprite.speedY -= y_change;
            }
            if (sprite.speedY <= -1.0f) {
                sprite.speedY = -1.0f;
            }
            else if (sprite.speedY >= 1.0f) {
                sprite.speedY = 1.0f;
            }
            else if (sprite.speedY >= 0.0f && sprite.speedY <= 0.0f) {
                sprite.speedY = 0.0f;
            }
            else if (sprite.speedY >= 0.0f && sprite.speedY <= 0.0f) {
                sprite.speedY = 0.0f;
            }
            // After clamping, each speed's sign flips independently on a coin toss, so magnitudes
            // stay at or below 1.
            sprite.speedX = (BitmapUtils.randomInt(2) == 1) ? sprite.speedX : (-sprite.speedX);
            sprite.speedY = (BitmapUtils.randomInt(2) == 1) ? sprite.speedY : (-sprite.speedY);
        }
        // Movement through the parent runs on every update, whether or not a nudge happened.
        super.update(sprite, bounds);
    }

    @Override
    public float getSpeedDivisor() {
        return 56.0f;
    }

    @Override
    public void randomizeVelocity(final BaseSprite sprite) {
        // Both speeds restart at 1.0 and then shift, e.g. a draw of 15 subtracted gives speedX
        // -0.5. Nothing clamps them here, so a speed can exceed 1 until the first nudge.
        sprite.speedX = 1.0f;
        sprite.speedY = 1.0f;
        float change = BitmapUtils.randomInt(20);
        change /= 10;
        if (BitmapUtils.randomInt(2) == 0) {
            sprite.speedX += change;
        }
        else {
            sprite.speedX -= change;
        }
        change = BitmapUtils.randomInt(10);
        change /= 10;
        if (BitmapUtils.randomInt(2) == 0) {
            sprite.speedY += change;
        }
        else {
            sprite.speedY -= change;
        }
        // A faster horizontal speed animates faster, e.g. speedX 1.5 gives 9.5 / 56, about 0.17
        // frames per update.
        sprite.frameRate = (sprite.speedX + 8.0f) / this.getSpeedDivisor();
    }
}
