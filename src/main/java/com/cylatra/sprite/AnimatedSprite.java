/*
 * Holds the position, size and frame state of a sprite drawn from the app's shared sprite sheet,
 * and hands movement and sizing to MotionDriver. The constructor sets speed through the driver and
 * picks a start frame; update steps through the driver, and draw copies the current frame cell
 * into the rectangle the driver computes. Positions must be percentages when resize runs, since
 * the driver converts them in place.
 */
package com.cylatra.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import com.cylatra.application.AppBitmaps;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.particle.effect.MotionDriver;

public class AnimatedSprite {

    /**
     * Cell size in the sheet and how many frames a row holds; frame wraps back once it reaches
     * frameCount.
     */
    public static class SpriteSheet {
        public int frameWidth;
        public int frameHeight;
        public int frameCount;

        public SpriteSheet( int frameWidth, int frameHeight, int frameCount, int rowCount ) {
            this.frameWidth  = frameWidth;
            this.frameHeight = frameHeight;
            this.frameCount  = frameCount;
        }
    }

    public SpriteSheet sheet;

    public float posX;
    public float posY;

    public int width  = 0;
    public int height = 0;

    /**
     * Fractional; draw truncates it to pick the cell column.
     */
    public float frame;
    public float speed;
    public int row;

    public float scale = 1.0f;

    public AnimatedSprite( SpriteSheet sheet ) {
        this.driver = MotionDriver.instance;
        this.sheet  = sheet;
        driver.initSpeed( this );
        // Start frame is chosen at random from the row's frame count.
        this.frame = BitmapUtils.randomInt( this.sheet.frameCount );
    }

    MotionDriver driver;

    public void update( RectF BOUNDS ) {
        driver.step( this, BOUNDS );
    }

    public void draw( Canvas canvas ) {
        Bitmap bitmap = AppBitmaps.getSpriteSheet();
        // Drawing is skipped when the sheet bitmap is unavailable or recycled.
        if ( bitmap == null || bitmap.isRecycled() ) {
            return;
        }
        // Source cell takes its column from the truncated frame and its row from row: frame 2.7
        // with 64-wide cells takes x 128 to 192.
        canvas.drawBitmap( bitmap, new Rect( (int) frame * sheet.frameWidth, row * sheet.frameHeight, ( (int) frame + 1 ) * sheet.frameWidth,
                                             ( row + 1 ) * sheet.frameHeight ), driver.getBounds( this ), BitmapUtils.createPaint() );
    }

    public void setRow( int row ) {
        this.row = row;
    }

    // Public methods for updating position and scale
    public void setPosition( float x, float y ) {
        this.posX = x;
        this.posY = y;
    }

    public void setScale( float scale ) {
        this.scale = scale;
    }

    public void resize( int newSpriteSize, RectF newSheetBounds, RectF newScreenBounds ) {
        // Resizes only when the size changes, but always rescales the position from percentages.
        driver.fitToBounds( this, newSpriteSize, newSheetBounds );
    }
}
