/*
 * Checks pure layout and timing rules of the wallpaper: background crop and style rectangles,
 * anchor points, the sprite style cycler, sprite frame looping, the volume log scale and the
 * shuffle intervals. Each test calls static helpers or small objects directly, so no activity or
 * surface is built.
 */
package com.cylatra.wallpaper;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.bitmap.GravityAnchor;
import com.cylatra.particle.effect.Motion;
import com.cylatra.render.BackgroundBitmaps;
import com.cylatra.render.IndexCycler;
import com.cylatra.settings.Config;
import com.cylatra.settings.PreferenceStore;
import com.cylatra.settings.Preferences;
import com.cylatra.sprite.BaseSprite;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayerRulesTest {

    @Test
    public void backgroundCoversTheSurfaceCentredAndStylesLayOutInPercent() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // 200x100 on a 100x100 surface already has height 100 and is centred, so the 100 extra
        // pixels split into -50 and 150; a null bitmap gives the surface itself.
        assertEquals(new RectF(-50, 0, 150, 100), BitmapUtils.cropRect(wide, 100, 100));
        assertEquals(new RectF(0, 0, 100, 100), BitmapUtils.cropRect(null, 100, 100));
        RectF crop = new RectF(0, 0, 200, 100);
        // Style 1 insets this 200x100 crop by 20 on every side; in the clamped case below the
        // vertical insets of 20 remain while the sides are cut to 0 and 100.
        assertEquals(new RectF(20, 20, 180, 80), BitmapUtils.layoutRect(1, crop, 200, 100));
        // Cropped past the surface: clamped to it; an unknown style lays out as style 0.
        assertEquals(new RectF(0, 20, 100, 80), BitmapUtils.layoutRect(1, new RectF(-50, 0, 150, 100), 100, 100));
        assertEquals(crop, BitmapUtils.layoutRect(7, crop, 200, 100));
    }

    @Test
    public void positionsSitAMarginInsideTheirCornerOrEdge() {
        // Position 4 is the centre, and 8 mirrors 0: 1000 - 100 and 2000 - 75.
        assertEquals(new PointF(100, 75), GravityAnchor.anchorPoint(0, 1000, 2000, 100, 50));
        assertEquals(new PointF(500, 1000), GravityAnchor.anchorPoint(4, 1000, 2000, 100, 50));
        assertEquals(new PointF(900, 1925), GravityAnchor.anchorPoint(8, 1000, 2000, 100, 50));
    }

    @Test
    public void spritesCycleThroughTheStylesLeftOnInTheStoredMask() {
        Preferences choices = PreferenceStore.loadDefaults();
        choices.setValue("element_style_v3", 1);
        // The anonymous subclass fixes the style count at 3; rows calls updateIndices with the
        // mask before drawing n indices with nextIndex.
        var cycler = new IndexCycler() {
            protected int computeCount() { return 3; }
            List<Integer> rows(Integer mask, int n) {
                updateIndices(mask);
                List<Integer> rows = new ArrayList<>();
                for (int i = 0; i < n; i++) rows.add(nextIndex());
                return rows;
            }
        };
        assertEquals(List.of(0, 2, 0), cycler.rows((Integer) choices.getValue("element_style_v3"), 3));
        // A plain value below 100 is that one style.
        assertEquals(List.of(1, 1), cycler.rows(1, 2));
    }

    @Test
    public void bouncingSpritesLoopTheirFramesEitherWay() {
        BaseSprite sprite = new BaseSprite(new BaseSprite.GridLayout(10, 10, 4, 1), Motion.BOUNCE);
        // Both directions run on one sprite for 40 steps each, and the frame must stay in 0 to 3
        // throughout.
        for (float rate : new float[]{-0.3f, 0.3f}) {
            sprite.frameRate = rate;
            for (int i = 0; i < 40; i++) {
                sprite.move(new RectF(0, 0, 1000, 1000));
                assertTrue(sprite.frame >= 0 && sprite.frame < 4);
            }
        }
    }

    @Test
    public void volumeAndShuffleIntervalsScale() {
        assertEquals(0f, Config.getLogScaledValue(0f), 1e-6f);
        // 0 maps to 0, 0.5 to about 0.1505, and 0.99 already reaches 1.
        assertEquals(0.1505f, Config.getLogScaledValue(0.5f), 1e-3f);
        assertEquals(1f, Config.getLogScaledValue(0.99f), 1e-6f);
        long minute = 60_000;
        // Indices 0 and 5 give 0; 1 to 4 give 30 minutes, an hour, a day (1440 minutes) and a week
        // (10080).
        assertArrayEquals(new long[]{0, 30 * minute, 60 * minute, 1440 * minute, 10080 * minute, 0},
                IntStream.range(0, 6).mapToLong(BackgroundBitmaps::intervalFor).toArray());
    }
}
