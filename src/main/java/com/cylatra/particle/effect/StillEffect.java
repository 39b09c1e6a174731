/*
 * A non-looping BaseEffect, so BitmapCache picks its bitmap from the absolute speed.
 */
package com.cylatra.particle.effect;

class StillEffect extends BaseEffect {
    @Override
    public boolean isLooping() {
        return false;
    }
}
