/*
 * Defines the operations a sprite's movement style supplies, plus a fixed registry of shared
 * instances looked up by integer index. Each constant is one instance shared by every sprite that
 * uses it, so per-sprite state lives in the BaseSprite fields. The static block registers indices
 * 0 through 11 in order; the sprite factory looks motions up by an index read from resources.
 */
package com.cylatra.particle.effect;

import android.graphics.RectF;
import android.util.SparseArray;
import com.cylatra.sprite.BaseSprite;

public abstract class Motion {

    abstract public void setup( BaseSprite sprite, int maxSize, RectF area, float offsetX, float offsetY );
    abstract public boolean isLooping();
    abstract public RectF getBounds( BaseSprite sprite );
    abstract public void update( BaseSprite sprite, RectF BOUNDS );
    abstract public void spawn( BaseSprite sprite, RectF BOUNDS );
    abstract public void initScale( BaseSprite sprite );
    abstract public void randomizeVelocity( BaseSprite sprite );

    public static final Motion BOUNCE            = new BounceMotion();
    public static final Motion DROP              = new DropMotion();
    public static final Motion ORBIT             = new DriftEffect();
    public static final Motion HORIZONTAL_WRAP   = new HorizontalWrapMotion();
    public static final Motion SCALED            = new BaseEffect();
    public static final Motion RANDOMIZED        = new RandomizedMotion();
    public static final Motion DROP_FIXED        = new FixedDropMotion();
    public static final Motion FLOW              = new StillEffect();
    public static final Motion PULSE             = new PulseMotion();
    public static final Motion RANDOM            = new RandomMotion();
    public static final Motion WRAP_PULSE        = new WrapPulseMotion();
    public static final Motion STATIC            = new SpinEffect();

    /**
     * SparseArray keeps keys sorted; with keys 0 to 11 appended in order, count() is 12.
     */
    private static final SparseArray<Motion> motions  = new SparseArray<>();
    static {
        motions.append( 0, BOUNCE );
        motions.append( 1, DROP );
        motions.append( 2, ORBIT );
        motions.append( 3, HORIZONTAL_WRAP );
        motions.append( 4, SCALED );
        motions.append( 5, RANDOMIZED );
        motions.append( 6, DROP_FIXED );
        motions.append( 7, FLOW );
        motions.append( 8, PULSE );
        motions.append( 9, RANDOM );
        motions.append( 10, WRAP_PULSE );
        motions.append( 11, STATIC );
    }

    /**
     * Returns null for any index outside 0 to 11, and callers pass the result straight into a
     * sprite, so indices from resources must stay in this range.
     */
    public static Motion forIndex( int index ) {
        return motions.get( index, null );
    }
    public static int count() { return motions.size(); }

}
