package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its method
 * signatures; Android 15 lacks it, so it is declared here for WallpaperManager to load in tests.
 */
public final class WallpaperDescription {
}
