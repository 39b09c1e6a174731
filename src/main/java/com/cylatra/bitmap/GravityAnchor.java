package com.cylatra.bitmap;

import android.graphics.PointF;

public class GravityAnchor {

    /**
     * Get the center point of an item placed in the container
     * @param direction grid position of the view, 0 top left to 8 bottom right, row by row
     * @return The positional center point of the view, based on its grid position
     */
    public static PointF anchorPoint(int direction, float containerWidth, float containerHeight, float itemWidth, float itemHeight){
        float x, y;
        // The margin is 5% of the shorter container side, used for both axes, e.g. 1080x1920 gives
        // 54.
        final float margin = Math.min(containerWidth, containerHeight) * .05f;

        switch (direction){
            case 0: // top left
            case 3: // left
            case 6: // bottom left
                x = (itemWidth * .5f) + margin;
                break;
            case 2: // top right
            case 5: // right
            case 8: // bottom right
                // The item's half size is subtracted so the item itself, not its centre, sits the
                // margin from the edge.
                x = containerWidth - (itemWidth * .5f) - margin;
                break;
            default:
                x = containerWidth * .5f;
                break;
        }

        switch (direction){
            case 0: // top left
            case 1: // top
            case 2: // top right
                y = (itemHeight * .5f) + margin;
                break;
            case 6: // bottom left
            case 7: // bottom
            case 8: // bottom right
                y = containerHeight - (itemHeight * .5f) - margin;
                break;
            default:
                y = containerHeight * .5f;
                break;
        }
        return new PointF(x, y);
    }



}
