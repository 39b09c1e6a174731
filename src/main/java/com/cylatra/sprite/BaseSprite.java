/*
 * Holds one element's position, speed, size and frame state, and delegates movement, spawning,
 * sizing and scale to a shared Motion. The constructor asks the motion for a velocity, picks a
 * random start frame, assigns a sequence index that cycles through the grid rows, and only then
 * asks for a scale, so scale is zero until that last step. configure stores the bounds and lets
 * the motion size the sprite. move and respawn pass their bounds to the motion, and draw copies
 * the current cell from a bitmap chosen by motion and speed, rotating it when rotation is set.
 */
package com.cylatra.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.particle.bitmap.BitmapCache;
import com.cylatra.particle.effect.Motion;

public class BaseSprite {

    /**
     * Cell size in the sheet and how many cells it has across and down; columns limits the frame
     * and rows limits row.
     */
    public static class GridLayout {
        public int frameWidth;
        public int frameHeight;
        public int columns;
        public int rows;

        public GridLayout( int frameWidth, int frameHeight, int columns, int rows ) {
            this.frameWidth  = frameWidth;
            this.frameHeight = frameHeight;
            this.columns     = columns;
            this.rows        = rows;
        }
    }

    /**
     * Rectangle stored by configure; PulseMotion reads it to respawn sprites.
     */
    public RectF bounds;
    public GridLayout layout;
    public Motion motion;

    public float left;
    public float top;
    public float speedX = 4;
    public float speedY = 2;
    public float frameRate;
    public float frame;
    /**
     * Stays zero until the motion's initScale runs at the end of the constructor.
     */
    public float scale      = 0;
    public float timeScale  = 1;
    /**
     * Extra size factor that pulse motions multiply into width and height in setup.
     */
    public float pulseScale = 1;
    /**
     * Centre of the sideways sway band in drop motion; range is its half-width.
     */
    public float originX;
    public float offsetX;
    public float offsetY;
    public int   width  = 0;
    public int   height = 0;
    public int row;
    public int range;
    private int index;
    /**
     * Shared by all sprites, so consecutive constructions get indices 0, 1, 2 and so on, resetting
     * when it equals the row count of the sprite being built.
     */
    private static int sequenceCounter = 0;
    private boolean perspective = false;
    public float    sizeMultiplier = 1.0f;
    public int variance = 25;
    public float spinCountdown = 0;
    /**
     * Degrees applied around the draw rectangle's centre in draw; zero skips the rotation.
     */
    public float rotation = 0f;
    public boolean spinForward = true;
    public float phase = 0f;

    private Matrix rotationMatrix = new Matrix();

    public BaseSprite( GridLayout layout, Motion motion ) {
        this.bounds = new RectF();
        this.layout     = layout;
        this.motion     = motion;
        // Bounce-style motions adjust the defaults 4 and 2 by a random amount and set frameRate
        // from the result.
        this.motion.randomizeVelocity( this );
        this.frame = BitmapUtils.randomInt( this.layout.columns );
        this.index = BaseSprite.sequenceCounter++;
        // With 3 rows, consecutive sprites get indices 0, 1, 2, 0.
        if ( BaseSprite.sequenceCounter == this.layout.rows ) {
            BaseSprite.sequenceCounter = 0;
        }
        // Scale comes last and uses the default variance of 25.
        this.motion.initScale( this );
    }

    public boolean isFinished() {
        // True once the truncated frame reaches the last column: with 8 columns, frame 7.0 or
        // above.
        return (int) frame >= layout.columns - 1;
    }

    public void move( RectF BOUNDS ) {
        motion.update( this, BOUNDS );
    }

    public void respawn( RectF BOUNDS ) {
        motion.spawn( this, BOUNDS );
    }

    public void draw( Canvas canvas ) {
        // The bitmap depends on both the motion and speedX.
        Bitmap bitmap = BitmapCache.getBitmap( motion, speedX );
        RectF  rect   = motion.getBounds( this );
        if ( bitmap != null && !bitmap.isRecycled() ) {
            // Rotation is added to the canvas matrix for this one draw and then undone, so any
            // matrix already on the canvas stays.
            if (rotation != 0) {
                // Rotation pivots on the centre of the draw rectangle.
                float centerX = rect.left + rect.width() / 2;
                float centerY = rect.top + rect.height() / 2;
                rotationMatrix.setRotate(rotation, centerX, centerY);
                canvas.save();
                canvas.concat(rotationMatrix);
            }
            canvas.drawBitmap( bitmap, new Rect( (int) frame * layout.frameWidth, row * layout.frameHeight, ( (int) frame + 1 ) * layout.frameWidth,
                                                 ( row + 1 ) * layout.frameHeight ), rect, BitmapUtils.createPaint() );
            if (rotation != 0) {
                canvas.restore();
            }
        }
    }

    public void setRow( int row ) {
        // An out-of-range row falls back to the sequence index reduced into 0 to rows - 1: index 7
        // with 3 rows gives row 1, and a layout with no rows gives row 0.
        if ( row < 0 || row >= layout.rows ) {
            if ( index < 0 ) {
                index = 0;
            } else {
                if ( index >= layout.rows ) {
                    if ( layout.rows > 0 ) {
                        index = index % layout.rows;
                    } else {
                        index = 0;
                    }
                }
            }
            row = index;
        }
        this.row = row;
    }

    public void placeAt( int x, int y, int maxSize ) {
        // Resizes only when the scaled size differs, and skips it for a zero frame width so the
        // division cannot be by zero.
        if ( (int) ( maxSize * scale ) != width ) {
            if ( layout.frameWidth != 0 ) {
                int maxHeight = maxSize * layout.frameHeight / layout.frameWidth;
                width  = (int) ( maxSize * scale );
                height = (int) ( maxHeight * scale );
            }
        }
        // Centres on (x, y) with integer halves: width 25 puts left at x - 12.
        left = x - width / 2;
        top  = y - height / 2;
    }

    public void setPerspective( boolean yAligned, float rotX, float rotY ) {
        perspective = yAligned;
        if ( ! perspective ) {
            sizeMultiplier = 1;
            return;
        }
        // Size grows with the combined rotation: rotX 0.5 and rotY 0.3 give 0.75 + 0.2 = 0.95.
        sizeMultiplier = 0.75f + Math.abs( ( rotX + rotY ) / 4 );
    }

    // Sizing and offset hooks; no-ops here, overridden by TiledSprite
    public void setSizeFromWidth( int parentWidth ) {
    }

    public void setOffset( float x, float y ) {
    }

    public void setVariance( int var ) {
        variance = var;
        // Re-rolls the scale at once; width and height follow only at the next configure.
        motion.initScale( this );
    }

    public void setTimeScale( float scale ) {
        // Multiplies position and frame steps in the motions, so 0.5 halves them.
        timeScale = scale;
    }

    public void configure( int maxSize, RectF area, float offsetX, float offsetY, RectF BOUNDS ) {
        // The same rectangle object is kept for later respawns by pulse motions, so changes made
        // to it are seen by those restarts.
        bounds = BOUNDS;
        motion.setup( this, maxSize, area, offsetX, offsetY );
    }

}
