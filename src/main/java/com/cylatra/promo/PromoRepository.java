/*
 * Serves cross-promotion content from static methods. JSON catalogs come through JsonDownloadTask
 * and are kept in static fields, while images come through ByteDownloadTask with an optional file
 * cache under the app's files directory. Each load reports through a LoadCallback: asynchronously
 * on the main thread after a download, or synchronously inside the call on a cache hit. The icon
 * helpers build on loadImage, decoding the bytes and storing the Bitmap on the PromoApp.
 */
package com.cylatra.promo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.cylatra.application.AppContext;
import com.cylatra.application.ErrorLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PromoRepository {

    /**
     * Both JSON caches live for the process and are shared by every caller. Each is reset to null
     * after a failed download, so the next load goes to the network again.
     */
    private static String cachedFeaturedJson = null;
    private static String cachedIconJson = null;

    public static void prefetch() {
    }
    /**
     * Each download task calls exactly one of these methods per execution, from onPostExecute.
     */
    public interface LoadCallback<T> {
        void onSuccess(T result);
        void onFailure();
    }


    /**
     * The loop is needed because read may return fewer bytes than asked for. An empty file yields
     * a zero-length array, and a stream that ends before file.length() bytes raises IOException.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        try (InputStream inputStream = new FileInputStream(file)) {
            int total = (int)file.length();
            byte[] bytes = new byte[total];
            int bytesRead;
            int offset = 0;
            while (offset < total && (bytesRead = inputStream.read(bytes, offset, total - offset)) >= 0)
                offset += bytesRead;
            if (offset < total)
                throw new IOException("Could not completely read file "+file.getName());
            return bytes;
        }
    }

    public static void fetchJson(String url, LoadCallback<String> callback) {
        new JsonDownloadTask(callback).execute(url);
    }

    public static void loadFeaturedApps(LoadCallback<String> callback) {
        // A cached catalog skips the download; with a null callback the fetch still runs and only
        // fills the cache.
        if (cachedFeaturedJson != null && callback != null) {
            callback.onSuccess(cachedFeaturedJson);
            return;
        }

        if (callback != null)
            callback.onFailure();

        fetchJson("https://promo-catalog.example/inapp/cross_promo/featured/apps.json",
                new LoadCallback<String>() {
                    @Override public void onSuccess(String json) {
                        cachedFeaturedJson = json;
                        if (callback != null)
                            callback.onSuccess(cachedFeaturedJson);
                    }
                    @Override public void onFailure() {
                        cachedFeaturedJson = null;
                        if (callback != null)
                            callback.onFailure();
                    }
                });

    }

    static String getCachedIconJson() {
        return cachedIconJson;
    }

    static String setCachedIconJson(String cachedIconJson) {
        PromoRepository.cachedIconJson = cachedIconJson;
        return cachedIconJson;
    }

    public static void loadIconApps(LoadCallback<String> callback) {
        if (cachedIconJson != null && callback != null) {
            callback.onSuccess(cachedIconJson);
            return;
        }

        if (callback != null)
            callback.onFailure();

        fetchJson("https://promo-catalog.example/inapp/cross_promo/icon/apps.json",
                new LoadCallback<String>() {
                    @Override public void onSuccess(String json) {

                        setCachedIconJson(json);
                        if (callback != null)
                            callback.onSuccess(getCachedIconJson());
                    }
                    @Override public void onFailure() {
                        setCachedIconJson(null);
                        if (callback != null)
                            callback.onFailure();
                    }
                });

    }

    public static void loadImage(String url, LoadCallback<byte[]> callback, boolean useCache) {
        File target = null;
        if (useCache) {
            // The url string itself is the relative path under files/cache0, so slashes in it
            // become nested directories, which the mkdirs call below creates before any write.
            File filesFolder = AppContext.getContext().getFilesDir();
            File cacheFolder = new File(filesFolder, "cache0");
            target = new File(cacheFolder, url);
            if (target.exists()) {
                try {
                    // A cache hit calls onSuccess synchronously and skips the network. If reading
                    // fails, the error is logged and the method falls through to a fresh download.
                    callback.onSuccess(readFileBytes(target));
                    return;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }
            }
            target.getParentFile().mkdirs();
        }
        final File cacheTarget = target;
        // callback is used without a null check, so callers must pass one.
        ByteDownloadTask task = new ByteDownloadTask(new LoadCallback<byte[]>() {
            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onSuccess(byte[] result) {
                // The caller receives the bytes before the cache file is written, so a write
                // failure is only logged and never turns a success into a failure.
                callback.onSuccess(result);
                if (useCache && (cacheTarget != null)) {
                    try {
                        writeFileBytes(cacheTarget, result);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        e.printStackTrace();
                    }
                }
            }

        });
        task.execute(url);
    }

    public interface ItemReadyListener {
        void onItemReady(int position);
    }

    /**
     * Download failures are ignored, leaving the view and app.icon unchanged. BitmapFactory
     * returns null for bytes it cannot decode, which then clears both.
     */
    public static void loadAppIcon(String url, ImageView imageView, PromoApp app) {
        loadImage(url, new LoadCallback<byte[]>() {

            @Override
            public void onFailure() {
                // do nothing
            }

            @Override
            public void onSuccess(byte[] result) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                if (imageView != null)
                    imageView.setImageBitmap(bitmap);
                app.icon = bitmap;
            }

        }, true);
    }

    public static void loadAppIconThen(String url, ItemReadyListener listener, PromoApp app,
                                       int position) {
        loadImage(url, new LoadCallback<byte[]>() {

            @Override
            public void onFailure() {
                // do nothing
            }

            @Override
            public void onSuccess(byte[] result) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                // The listener fires only when this app had no icon yet. Reloading an icon that is
                // already set replaces the bitmap without another onItemReady for that position.
                boolean shouldNotify = (app.icon == null);
                app.icon = bitmap;
                if ((listener != null) && shouldNotify)
                    listener.onItemReady(position);
            }

        }, true);
    }

    /**
     * Creates or overwrites the file with exactly these bytes; the parent directory must already
     * exist.
     */
    public static void writeFileBytes(File file, byte[] bytes) throws IOException {
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(bytes);
            out.flush();
        }
    }
}
