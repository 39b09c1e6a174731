package com.cylatra.application;

import android.graphics.Bitmap;

import com.cylatra.bitmap.BitmapLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The list of background images: the bundled assets "background<name>.lwp" first, then the images
 * the user added, kept as files in the app's "backgrounds" folder so they survive a restart. An
 * added file is named "<origin>_<time>.png", which keeps the order and the origin. Each bundled
 * background below the layer-set threshold has its own layer folder "layers<n>".
 */
public class AppConfig {

    public enum ImageOrigin {ASSET, DAILY, CAMERA, GALLERY}

    public static class ImageEntry {
        public final ImageOrigin origin;
        public final String name;

        ImageEntry(ImageOrigin origin, String name) {
            this.origin = origin;
            this.name = name;
        }
    }

    /**
     * Group 1 is the text between "background" and ".lwp": "background3.lwp" gives "3".
     */
    private static final Pattern BUNDLED = Pattern.compile("background(.+)\\.lwp");

    /** The bundled backgrounds' names; the assets do not change while the app runs. */
    private static List<String> bundled;

    private static List<String> getBundled() {
        // Cached even when the listing failed, so after an IOException the bundled list stays
        // empty until the process restarts.
        if (bundled == null) {
            List<String> names = new ArrayList<>();
            try {
                String[] assets = AppContext.getInstance().getAssets().list("");
                // String order, so "background10.lwp" comes before "background2.lwp".
                Arrays.sort(assets);
                for (String name : assets) {
                    Matcher matcher = BUNDLED.matcher(name);
                    if (matcher.matches()) names.add(matcher.group(1));
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
            bundled = names;
        }
        return bundled;
    }

    private static File getFolder() {
        File folder = new File(AppContext.getInstance().getFilesDir(), "backgrounds");
        // Created on demand so that list() and new files always have a parent folder.
        folder.mkdirs();
        return folder;
    }

    private static List<ImageEntry> getEntries() {
        List<ImageEntry> entries = new ArrayList<>();
        for (String name : getBundled()) entries.add(new ImageEntry(ImageOrigin.ASSET, name));
        String[] files = getFolder().list();
        if (files != null) {
            // Orders by the text after the first '_', the time and ".png". Added images therefore
            // keep the order they were added whatever their origin, as long as the times have the
            // same number of digits.
            Arrays.sort(files, (a, b) -> a.substring(a.indexOf('_') + 1).compareTo(b.substring(b.indexOf('_') + 1)));
            for (String name : files) {
                int separator = name.indexOf('_');
                // Names without '_' or starting with it are skipped.
                if (separator <= 0) continue;
                try {
                    // The prefix must be exactly an ImageOrigin name; any other prefix is logged
                    // and the file left out.
                    entries.add(new ImageEntry(ImageOrigin.valueOf(name.substring(0, separator)), name));
                } catch (IllegalArgumentException e) {
                    ErrorLogger.log(e);
                }
            }
        }
        return entries;
    }

    /**
     * The number of bundled layer sets; background styles below it choose their own set.
     */
    public static synchronized int getLayerSetThreshold() {
        // An IOException keeps the count of sets found before it.
        int count = 0;
        try {
            // layers0, layers1, ... up to the first missing one (a listing of "" may be recursive)
            while (AppContext.getInstance().getAssets().list("layers" + count).length > 0) count++;
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
        return count;
    }

    /**
     * The number of background styles, bundled and added.
     */
    public static synchronized int getImageCount() {
        return getEntries().size();
    }

    /**
     * Returns null past the end of the list.
     */
    public static synchronized ImageEntry getImageEntry(int index) {
        // Rebuilt on every call, including a listing of the folder, so indexes follow files added
        // or removed since.
        List<ImageEntry> entries = getEntries();
        return index < 0 || index >= entries.size() ? null : entries.get(index);
    }

    public static File getEntryFile(ImageEntry entry) {
        return new File(getFolder(), entry.name);
    }

    /**
     * Stores the image as a new added background and returns the new count, so the new image is
     * style count - 1. Returns 0 when the image cannot be written.
     */
    public static synchronized int addImage(Bitmap bitmap, ImageOrigin origin) {
        // The origin prefix lets getEntries recover the origin, and the time keeps the new image
        // last.
        File file = new File(getFolder(), origin.name() + "_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ErrorLogger.log(e);
            // A partly written file is removed so it is not listed as a background.
            file.delete();
            return 0;
        }
        return getImageCount();
    }

    public static synchronized void removeImage(ImageEntry entry) {
        // Bundled assets cannot be deleted; only added files are.
        if (entry.origin != ImageOrigin.ASSET) getEntryFile(entry).delete();
    }

    /**
     * The background at full size, or null when the style has no image.
     */
    public static Bitmap loadBackground(int style) {
        return BitmapLoader.loadWallpaper(style, 0, 0);
    }
}
