/*
 * Both tuning values are read from resources once, when the class loads. update turns the sprite
 * by the spin speed plus its own phase, wraps the angle and counts down. When the countdown ends
 * it respawns the sprite and re-draws the countdown, the direction and the phase. The emptied
 * advanceFrame switches off BaseEffect's frame-driven respawn, so only the countdown respawns
 * sprites.
 */
package com.cylatra.particle.effect;

import android.graphics.RectF;

import com.cylatra.application.AppContext;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.sprite.BaseSprite;
import com.cylatra.resource.ids.ResIds;

/**
 * Rotates sprites continuously and respawns each one after a countdown held in spinCountdown.
 */
public class SpinEffect extends BaseEffect {
    /**
     * A resource value of 150 gives 1.5 degrees per update, before phase and time scale. Loading
     * this class needs AppContext to hold a context already.
     */
    private final static float spinSpeed = AppContext.getContext().getResources().getInteger(ResIds.SPIN_SPEED) * 0.01f;
    private final static int spinInterval = AppContext.getContext().getResources().getInteger(ResIds.SPIN_INTERVAL);

    @Override
    public void update(final BaseSprite sprite, final RectF bounds) {
        // Forward sprites turn clockwise, the others counterclockwise.
        if (sprite.spinForward) {
            sprite.rotation += (spinSpeed + sprite.phase) * sprite.timeScale;
            // Wraps to exactly 0 rather than subtracting 360, so any overshoot past 360 is
            // dropped.
            if (sprite.rotation >= 360.0f) {
                sprite.rotation = 0.0f;
            }
        }
        else {
            sprite.rotation -= (spinSpeed + sprite.phase) * sprite.timeScale;
            if (sprite.rotation < 0.0f) {
                sprite.rotation = 360.0f;
            }
        }
        sprite.spinCountdown -= 1.0f * sprite.timeScale;
        if (sprite.spinCountdown <= 0.0f) {
            this.spawn(sprite, sprite.bounds);
            // The new countdown is the interval plus up to about a tenth more, e.g. interval 300
            // gives 300 + randomInt(30). The cast truncates, so intervals below 10 give
            // randomInt(0).
            sprite.spinCountdown = spinInterval + BitmapUtils.randomInt((int)(spinInterval * 0.1));
            sprite.spinForward = BitmapUtils.coinFlip();
            // The phase gives each sprite a small extra turning speed, e.g. spin speed 1.5 gives
            // randomIndex(15.0) / 100.
            sprite.phase = BitmapUtils.randomIndex(spinSpeed * 10.0f) / 100.0f;
        }
    }

    @Override
    public void randomizeVelocity(final BaseSprite sprite) {
        super.randomizeVelocity(sprite);
        sprite.spinForward = BitmapUtils.coinFlip();
        // A random starting countdown within the interval staggers the first respawns across
        // sprites.
        sprite.spinCountdown = BitmapUtils.randomInt(spinInterval);
        sprite.rotation = BitmapUtils.randomInt(360);
        sprite.phase = BitmapUtils.randomIndex(spinSpeed * 10.0f) / 100.0f;
    }

    /**
     * Empty on purpose: no frame stepping and no respawn on frame wrap.
     */
    @Override
    public void advanceFrame(final BaseSprite sprite) {
    }
}
