package com.cylatra.sprite;

import android.content.res.Resources;
import com.cylatra.application.AppBitmaps;
import com.cylatra.application.AppContext;
import com.cylatra.resource.ids.ResIds;
import com.cylatra.particle.effect.Motion;

/**
 * Builds sprites whose frame size is the element or touch sheet size divided by the grid counts read
 * from resources.
 */
public class SpriteFactory {

    public static BaseSprite createSprite() {

        Resources resources = AppContext.getContext().getResources();
        int columns = resources.getInteger( ResIds.COLUMNS );
        int rows    = resources.getInteger( ResIds.ROWS );
        // Integer division drops the remainder; a zero column or row count throws
        // ArithmeticException.
        BaseSprite.GridLayout layout = new BaseSprite.GridLayout( AppBitmaps.getElementSheetWidth() / columns, AppBitmaps.getElementSheetHeight() / rows, columns, rows );
        int index = resources.getInteger( ResIds.MOTION );
        // forIndex returns null for an unknown index, and the BaseSprite constructor then fails on
        // it.
        Motion motion = Motion.forIndex( index );
        BaseSprite sprite = new BaseSprite( layout, motion );
        return sprite;
    }

    public static TiledSprite createTiledSprite() {
        return SpriteFactory.createTiledSpriteInRow( 0 );
    }

    /**
     * The sprite starts in the given sheet row; its motion is always RANDOM.
     */
    public static TiledSprite createTiledSpriteInRow( int rowIndex ) {
        Resources resources = AppContext.getContext().getResources();
        int columns = resources.getInteger( ResIds.TILE_COLUMNS );
        int rows    = resources.getInteger( ResIds.TILE_ROWS );
        BaseSprite.GridLayout layout = new BaseSprite.GridLayout( AppBitmaps.getTouchSheetWidth() / columns, AppBitmaps.getTouchSheetHeight() / rows, columns, rows );
        TiledSprite tiledSprite = new TiledSprite( layout );
        tiledSprite.setRow( rowIndex );
        return tiledSprite;
    }
}
