/*
 * Checks the settings model's rules on fresh defaults: how bit-mask choices toggle and reset, and
 * how picking a style changes the layer set and notifies listeners. It also checks how the
 * thumbnail cache follows the dependency from style to layers, and that choice counts match the
 * bundled assets.
 */
package com.cylatra.customize;

import static org.junit.Assert.*;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cylatra.Settle;
import com.cylatra.application.wallpaper.BitmapCache;
import com.cylatra.resource.ids.ResourceIds;
import com.cylatra.settings.PreferenceStore;
import com.cylatra.settings.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the customize screen's choices rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsRulesTest {
    private static final String STYLE = "background_style_v3", LAYERS = "background_layers_v3",
            SET = "background_layerset_v3", TOUCH = "magictouch_style_v3";

    @Test
    public void maskChoicesToggleBitsAndStyleRestoresAllLayers() {
        Preferences p = PreferenceStore.loadDefaults();
        List<String> changed = new ArrayList<>();
        p.addListener(changed::add);
        // Mask values are 100 plus a bit mask: all three layers start on, and choosing option n
        // flips bit n, so 0b111 becomes 0b101 after option 1, then 0b100 after option 0.
        assertEquals(100 + 0b111, p.getValue(LAYERS));
        p.setValue(LAYERS, 1);
        assertEquals(100 + 0b101, p.getValue(LAYERS));
        p.setValue(LAYERS, 0);
        assertEquals(100 + 0b100, p.getValue(LAYERS));
        p.setValue(LAYERS, 1);
        assertEquals(100 + 0b110, p.getValue(LAYERS));
        // The touch value starts at 100 with no bits set; option 2 sets bit 2, and passing 100
        // resets it to no bits.
        assertEquals(100, p.getValue(TOUCH));
        p.setValue(TOUCH, 2);
        assertEquals(100 + 0b100, p.getValue(TOUCH));
        p.setValue(TOUCH, 100);
        assertEquals(100, p.getValue(TOUCH));

        changed.clear();
        // Picking style 1 selects layer set 1, turns all layers back on and notifies set, layers,
        // then style in that order; style 2 stays on set 1.
        p.setValue(STYLE, 1);
        assertEquals(1, p.getValue(SET));
        assertEquals(100 + 0b111, p.getValue(LAYERS));
        assertEquals(Arrays.asList(SET, LAYERS, STYLE), changed);
        p.setValue(STYLE, 2);
        assertEquals(1, p.getValue(SET));
    }

    @Test
    public void styleChoiceRedrawsTheLayerThumbnails() {
        Preferences p = PreferenceStore.loadDefaults();
        // The style's dependency list names the layers, and the layers depend on nothing.
        assertEquals(Arrays.asList(LAYERS), p.getDependencies(STYLE).getItems());
        assertNull(p.getDependencies(LAYERS));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap first = layerThumbnail(view, p);
        // A second request returns the cached bitmap; clearing for layers keeps it, while clearing
        // for style drops it through the dependency.
        assertSame(first, layerThumbnail(view, p));
        BitmapCache.clearFor(LAYERS, p);
        assertSame(first, layerThumbnail(view, p));
        BitmapCache.clearFor(STYLE, p);
        assertNotSame(first, layerThumbnail(view, p));
    }

    private static Bitmap layerThumbnail(ImageView view, Preferences p) {
        // The drawable is cleared first so the wait below sees only the image this call loads.
        view.setImageDrawable(null);
        BitmapCache.showBitmap(LAYERS, view, 0, p);
        Settle.until(() -> view.getDrawable() != null);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void choiceCountsMatchTheBundledImages() throws Exception {
        Preferences p = PreferenceStore.loadDefaults();
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // One style per bundled background .lwp asset, and one layer per entry in the layer-offset
        // array.
        assertEquals(Arrays.stream(assets.list("")).filter(n -> n.matches("background.+\\.lwp")).count(), p.getCount(STYLE));
        int layers = p.getCount(LAYERS);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getIntArray(ResourceIds.layerOffsets).length, layers);
        assertTrue(p.getCount(SET) > 0);
        // Each set folder holds one file per layer, and the folder after the last set lists
        // nothing, so the set count is exact.
        for (int set = 0; set < p.getCount(SET); set++) assertEquals(layers, assets.list("layers" + set).length);
        assertEquals(0, assets.list("layers" + p.getCount(SET)).length);
        // Frames offer one choice more than the bundled frame files, and name patterns one per
        // bundled file.
        assertEquals(assets.list("frames").length + 1, p.getCount("background_frame_v3"));
        assertEquals(assets.list("yourname").length, p.getCount("yourname_pattern_v3"));
    }
}
