/*
 * Keeps one array of preview bitmaps per preference key, with one slot per option. showBitmap
 * shows a cached bitmap that has not been recycled straight away. Otherwise it queues a task that
 * creates the key's array if needed, renders the slot through BitmapResolver off the main thread,
 * then sets it on the view after the task ends. preload queues a render for every option of every
 * key, with no view. The clear methods null out slots while holding the key as a lock.
 */
package com.cylatra.application.wallpaper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cylatra.application.ErrorLogger;
import com.cylatra.settings.PreferenceStore;
import com.cylatra.settings.Preferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// Caches preview bitmaps per preference key; they are rendered on a single background thread.
public class BitmapCache {

    /**
     * Has a single thread, so render tasks run one at a time in submission order. Tasks queued by
     * preload's loop therefore start only after the loop itself has finished.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Synchronized as a whole, since callers lock only their own key while changing it.
     */
    private static Map<String, Bitmap[]> cache = Collections.synchronizedMap(new HashMap<>());

    /**
     * Every call here passes a null view, so showBitmap always queues a render.
     */
    public static synchronized void preload() {
        executor.execute(() -> {
            Preferences settings = PreferenceStore.getSettings();
            for (String key : settings.getKeys()) {
                int count = settings.getCount(key);
                for (int index = 0; index < count; index++)
                    showBitmap(key, null, index, settings);
            }
        });
    }

    public static String getLabel(String key, int selected) {
        return BitmapResolver.getLabel(key, selected);
    }

    /**
     * Clears at most the first 100 slots of the key's array.
     */
    public static void clear(String key) {
        clearUpTo(key, 100);
    }

    public static void clearUpTo(String key, int length) {
        synchronized (key) {
            if (cache.get(key) == null)
                return;

            for (int index = 0; index < cache.get(key).length && index < length; index++)
                cache.get(key)[index] = null;
        }
    }

    /**
     * Nulls slots from start up to end-1, then removes the array itself, so the next showBitmap
     * creates a new one with the current count. For example, (2, 5) on a 4-slot array clears slots
     * 2 and 3 and then drops the array.
     */
    public static void clearRange(String key, int start, int end) {
        synchronized (key) {
            if (cache.get(key) == null)
                return;

            for (; start < cache.get(key).length && start < end; start++)
                cache.get(key)[start] = null;

            cache.put(key, null);
        }
    }

    /**
     * Clears every key listed as a dependency of this key. If there are none, nothing is cleared.
     */
    public static void clearFor(String key, Preferences pref) {
        if (pref.getDependencies(key) != null)
            for (String parent : pref.getDependencies(key).getItems())
                clear(parent);
    }

    /**
     * loadFrame runs on the executor thread. onLoaded runs afterwards on the main thread, because
     * AsyncTask delivers onPostExecute there.
     */
    private static void executeTask(LoadCallback callback) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                callback.loadFrame();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                callback.onLoaded();
            }

        }.executeOnExecutor(executor);
    }

    public static void showBitmap(final String key, final ImageView view, final int selectedIndex, final Preferences settings) {
        synchronized (key) {
            if (!cache.containsKey(key))
                cache.put(key, null);

            // A render is queued when the key has no array yet, when there is no view to fill,
            // when the index is out of range, or when the slot is empty or recycled.
            if (cache.get(key) == null || view == null || selectedIndex < 0 || selectedIndex >= cache.get(key).length || cache.get(key)[selectedIndex] == null || cache.get(key)[selectedIndex].isRecycled()) {
                executeTask(new LoadCallback() {

                    // Copied into a field so that loadFrame can clamp an out-of-range index to
                    // slot 0.
                    int frame = selectedIndex;

                    @Override
                    public void onLoaded() {
                        synchronized (key) {
                            try {
                                if (view != null && cache.get(key) != null && cache.get(key)[frame] != null && !cache.get(key)[frame].isRecycled())
                                    view.setImageBitmap(cache.get(key)[frame]);
                            } catch (NullPointerException e) {
                                ErrorLogger.log(e);
                            }
                        }
                    }

                    @Override
                    public void loadFrame() {
                        synchronized (key) {
                            try {
                                // The array is sized from the stored settings' count for the key,
                                // not from the settings argument.
                                if (cache.get(key) == null)
                                    cache.put(key, new Bitmap[PreferenceStore.getSettings().getCount(key)]);

                                if (frame < 0 || frame >= cache.get(key).length)
                                    frame = 0;

                                // Checked again here because an earlier queued task for the same
                                // slot may already have filled it.
                                if (cache.get(key) != null && (cache.get(key)[frame] == null || cache.get(key)[frame].isRecycled()))
                                    cache.get(key)[frame] = BitmapResolver.createBitmap(key, selectedIndex, settings);
                            } catch (NullPointerException e) {
                                ErrorLogger.log(e);
                            }
                        }
                    }
                });
            } else
                view.setImageBitmap(cache.get(key)[selectedIndex]);
        }
    }

    /**
     * loadFrame does the rendering in the background. onLoaded then shows the result on the main
     * thread.
     */
    private interface LoadCallback {
        void onLoaded();

        void loadFrame();
    }
}
