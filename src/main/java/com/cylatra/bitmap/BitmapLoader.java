/*
 * Decodes wallpaper bitmaps, downsampled toward a requested size, from files described by
 * AppConfig image entries or from app assets. loadWallpaper picks the source by the entry's
 * origin. decodeEntry and loadAsset then open the data and pass it to a two-pass decode: a
 * bounds-only pass reads the raw size, calculateInSampleSize picks a power-of-two reduction, and a
 * second pass decodes at that reduction. Non-positive requested sizes skip sampling and decode at
 * full size. Failures, including out-of-memory, are logged and give a null result.
 */
package com.cylatra.bitmap;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cylatra.application.AppConfig;
import com.cylatra.application.AppContext;
import com.cylatra.application.ErrorLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Starts at 1 (no reduction) and is returned unchanged when any size is unknown or
        // non-positive, or when the image already fits.
        int inSampleSize = 1;

        if (reqWidth <= 0 || reqHeight <= 0 || width <= 0 || height <= 0) {
            return inSampleSize;
        }

        if (height > reqHeight || width > reqWidth) {

            // Halving first means the loop keeps doubling only while half the sampled size still
            // covers the request, so the decoded image stays at least as large as requested.
            // Example: 4000x3000 raw, 1000x750 requested gives halves 2000 and 1500; 1→2 passes
            // (2000≥1000, 1500≥750), 2→4 passes (1000≥1000, 750≥750), then 500<1000 stops, so the
            // result is 4 and the image decodes at 1000x750.
            final int maxHeightOffset = (int) (height * 0.5f);
            final int maxWidthOffset = (int) (width * 0.5f);

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((maxHeightOffset / inSampleSize) >= reqHeight
                    && (maxWidthOffset / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private static Bitmap decodeSampledStream(InputStream stream, int reqWidth, int reqHeight)
    {
    	// Non-positive requested dimensions mean "no scaling", so the image is decoded in a single
    	// full-size pass.
    	if (reqWidth <= 0 || reqHeight <=0) {
    		return BitmapFactory.decodeStream(stream);
    	}
    	
    	final BitmapFactory.Options options = new BitmapFactory.Options();
        
        options.inJustDecodeBounds = true;
        // The bounds-only pass decodes no pixels but reads through the stream, so the stream must
        // be rewound before the real decode.
        BitmapFactory.decodeStream(stream, null, options);
        // Raw height and width before resampling
        final int rawHeight = options.outHeight;
        final int rawWidth  = options.outWidth;
        
        // be sure to reset the stream position
        try {
			// If reset fails, the exception is only printed and the second decode reads from
			// wherever the stream was left.
			stream.reset();
		} catch (IOException e) {
			e.printStackTrace();
		}

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second decode overwrites outWidth and outHeight with the sampled size, which is why
        // the raw values were copied into locals beforehand.
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        Log.d("TAG", "getting scaled bitmap for background ::::  "+reqWidth+"   "+reqHeight+"   "+options.inSampleSize+"   "+options.outWidth+"    "+options.outHeight+"   "+rawWidth+"   "+rawHeight);
        return bitmap;
    }

    /**
     * The canonical path lookup can throw IOException, which propagates to decodeEntry. A null
     * file returns null before any decoding.
     */
    private static Bitmap decodeSampledFile(File file, int reqWidth, int reqHeight) throws IOException {
        if(file == null)
            return null;

        // no need to scale
        if (reqWidth <= 0 || reqHeight <= 0) {
            return BitmapFactory.decodeFile(file.getCanonicalPath());
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // First decode with inJustDecodeBounds=true to check dimensions
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getCanonicalPath(), options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getCanonicalPath(), options);
    }


    /**
     * @return The background to be used with the layout id requested. Null if not found.
     */
    public static Bitmap loadWallpaper(int layoutId, int reqWidth, int reqHeight){
        // A missing entry, or an origin not listed in the switch, falls through to the null
        // return.
        AppConfig.ImageEntry entry = AppConfig.getImageEntry(layoutId);
        if(entry != null) {

            switch (entry.origin) {
                case DAILY:
                case CAMERA:
                case GALLERY:
                    return decodeEntry(entry, reqWidth, reqHeight);
                case ASSET:
                    // Asset names are built from the entry name with a fixed prefix and suffix.
                    return loadAsset("background"+entry.name+".lwp", reqWidth, reqHeight);
                default:
                    break;
            }
        }
        return null;

    }

    public static Bitmap decodeEntry(AppConfig.ImageEntry entry, int reqWidth, int reqHeight){
        try {
            // File lookup or decode errors and out-of-memory during decoding are each logged and
            // printed, then the method returns null instead of propagating.
            return  decodeSampledFile(AppConfig.getEntryFile(entry), reqWidth, reqHeight);
        }
        catch (FileNotFoundException e){
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        catch (OutOfMemoryError e){
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        catch (IOException e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap loadAsset(String assetName, int reqWidth, int reqHeight){
        final AssetManager assetManager = AppContext.getInstance().getAssets();

        InputStream stream = null;

        try {
            // The finally block closes the stream even after a successful return, so the returned
            // bitmap must not depend on the stream remaining open.
            stream = assetManager.open(assetName);
            return decodeSampledStream(stream, reqWidth, reqHeight);
        }
        catch (IOException e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        catch (OutOfMemoryError e){
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        finally {
            if(stream != null)
                try {
                    stream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }


}
