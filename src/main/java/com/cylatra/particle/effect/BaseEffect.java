/*
 * A bounce-motion variant with both movement steps emptied. The sprite only advances its animation
 * frame, and it respawns each time the frame index passes the sheet's column count.
 */
package com.cylatra.particle.effect;

import android.graphics.RectF;

import com.cylatra.sprite.BaseSprite;

class BaseEffect extends BounceMotion {
    @Override
    public void moveVertical(final BaseSprite sprite, final RectF bounds) {
    }

    @Override
    public void moveHorizontal(final BaseSprite sprite, final RectF bounds) {
    }

    @Override
    public void advanceFrame(final BaseSprite sprite) {
        sprite.frame += sprite.frameRate * sprite.timeScale;
        int frameCount = sprite.layout.columns;
        // Subtracting keeps the fractional remainder, e.g. 8 columns with frame 7.9 plus a step of
        // 0.2 gives 8.1, which becomes 0.1 and triggers a respawn. Only one wrap happens per call.
        if (sprite.frame >= frameCount) {
            sprite.frame -= frameCount;
            this.spawn(sprite, sprite.bounds);
        }
    }
}
