/*
 * Maps a preference key and option index to the routine that draws its preview. Each index is
 * passed on unchanged. createBitmap returns null for a null or unknown key. getLabel returns null
 * for a null key and an empty string for an unknown key. BitmapCache calls createBitmap from its
 * background executor.
 */
package com.cylatra.application.wallpaper;

import android.graphics.Bitmap;

import com.cylatra.application.drawing.ClockRenderer;
import com.cylatra.application.drawing.FrameRenderer;
import com.cylatra.application.drawing.OverlayRenderer;
import com.cylatra.application.drawing.SpeedIcons;
import com.cylatra.application.drawing.TileRenderer;
import com.cylatra.application.drawing.TouchRenderer;
import com.cylatra.application.drawing.WallpaperLayers;
import com.cylatra.settings.Preferences;

// Maps preference keys to the bitmap-generation function that renders them.
// getLabel gives a text label for the keys that are previewed as text.
class BitmapResolver {

    /**
     * settings is read only for background_layers_v3. Every other key depends on the selection
     * alone.
     */
    public static Bitmap createBitmap(String key, int selected, Preferences settings) {
        if (key == null)
            return null;
        switch (key) {
            case "element_style_v3":
                return FrameRenderer.drawActor(selected, true);
            case "element_number_v4":
                return FrameRenderer.drawFrame(selected);
            case "element_size_v4":
                return FrameRenderer.drawInset(selected);
            case "element_size_delta_v4":
                return FrameRenderer.drawSplit(selected);
            case "yourname_color_v3":
                return TileRenderer.fillBackground(selected);
            case "yourname_pattern_v3":
                return TileRenderer.drawTile(selected);
            case "yourname_size_v4":
                return TileRenderer.drawSample(selected);
            case "yourname_position_v3":
                return TileRenderer.drawLabel(selected);
            case "emoji_animation_v3":
                return OverlayRenderer.drawGlyph(selected);
            case "emoji_number_v4":
                return OverlayRenderer.drawFrameOverlay(selected);
            case "emoji_size_v4":
                return OverlayRenderer.drawInsetOverlay(selected);
            // All three speed keys show the same badge.
            case "element_speed_v4":
            case "decoration_speed_v4":
            case "emoji_speed_v4":
                return SpeedIcons.createSpeedBadge(selected);
            // Goes through the cached clock path, so frames for nonzero selections are also kept
            // inside ClockRenderer.
            case "clock_style_v3":
                return ClockRenderer.getClockFrameCached(selected);
            case "clock_position_v3":
                return ClockRenderer.renderClockBackground(selected);
            case "clock_size_v4":
                return ClockRenderer.renderClockTicks(selected);
            case "background_style_v3":
                return WallpaperLayers.createLayeredBackground(selected);
            case "background_add_v3":
                return WallpaperLayers.createBackgroundAdd(selected);
            case "background_frame_v3":
                return WallpaperLayers.createFrame(selected);
            case "magictouch_volume_v4":
                return TouchRenderer.drawGlow(selected);
            case "background_layers_v3":
                // Both values are cast to Integer. A null layerset is unboxed into an int and
                // throws NullPointerException, which BitmapCache's loadFrame catches and logs.
                return WallpaperLayers.createLayers(selected, (Integer) settings.getValue("background_layerset_v3"), (Integer) settings.getValue("background_layers_v3"));
            case "decoration_style_v3":
                // Decoration previews are always drawn with their shadow.
                return WallpaperLayers.createDecoration(selected, true);
            case "magictouch_style_v3":
                return TouchRenderer.drawTouchTrail(selected);
            default:
                return null;
        }
    }

    /**
     * Returns the text shown for keys that are previewed as a label rather than an image.
     */
    public static String getLabel(String key, int selected) {
        if (key == null)
            return null;
        switch (key) {
            case "background_shuffle_v3":
                return WallpaperLayers.getShuffleLabel(selected);
            case "background_parallax_v3":
                return WallpaperLayers.getParallaxLabel(selected);
            case "yourname_typeface_v3":
                return TileRenderer.sampleText(selected);
            case "magictouch_sound_v3":
                return TouchRenderer.ringtoneTitle(selected);
            default:
                return "";
        }
    }
}
