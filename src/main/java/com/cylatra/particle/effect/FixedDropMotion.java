/*
 * Drop motion that reports itself as non-looping; movement is unchanged.
 */
package com.cylatra.particle.effect;

class FixedDropMotion extends DropMotion {

    @Override
    public boolean isLooping() { return false; }
}
