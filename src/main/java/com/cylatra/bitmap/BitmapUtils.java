/*
 * Static bitmap helpers: decoding from content URIs and assets, resolving a content URI to a file
 * path through MediaStore, computing crop and percentage-based layout rectangles, cropping a
 * bitmap to a fixed size, loading typefaces, and drawing numbers from one shared Random. The
 * rectangle helpers return float bounds for callers to draw into, and cropBitmap uses
 * centerCropRect to fill a new bitmap of the target size. Decoding and path lookups return null on
 * failure rather than throwing, with errors printed and several also passed to ErrorLogger.
 */
package com.cylatra.bitmap;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.cylatra.application.AppContext;
import com.cylatra.application.ErrorLogger;
import com.cylatra.resources.StringArrayResources;
import com.cylatra.settings.Config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

public class BitmapUtils {
	
	private static final Paint scalingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public static Bitmap decodeUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			try {
				AppContext context = AppContext.getInstance();
				ContentResolver resolver = context.getContentResolver();
				// The stream is closed after decoding; any exception leaves the result null.
				try (InputStream stream = resolver.openInputStream(uri)) {
					bitmap = BitmapFactory.decodeStream(stream);
				}
			} catch (FileNotFoundException e) {
				// The outer catch also covers runtime errors from the resolver or decoder; in
				// every failure case the method returns null.
				e.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

    public static Bitmap decodeAsset(String assetName){
        final AppContext context = AppContext.getInstance();
        final AssetManager assetManager = context.getAssets();
        InputStream bitmapStream = null;

        try {
            bitmapStream = assetManager.open(assetName);
            return BitmapFactory.decodeStream(bitmapStream);
        } catch (IOException e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        catch (OutOfMemoryError e){
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        finally {
            if(bitmapStream != null){
                try {
                    // Runs on every path, including the successful return, so the asset stream is
                    // always closed once opened.
                    bitmapStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
	}

	public static Paint createPaint() {
		return new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	private static Random random;

	static {
		random = new Random();
	}

	public static int randomIndex(float length) {
		// The float length is truncated toward zero, so 3.9 draws from 0..2.
		return randomInt((int) length);
	}

	/**
	 * Generate a pseudo-random number between endRange-1 and 0, inclusive.
	 */
	public static int randomInt(int endRange) {
		// Random.nextInt rejects non-positive bounds, so those inputs return 1 without calling it.
		if (endRange <= 0)
			return 1;
		return random.nextInt(endRange);
	}

	/**
	 * Generate a pseudo-random boolean...
	 */
	public static boolean coinFlip() {
		// True in about half the calls, since randomInt(2) yields 0 or 1.
		return randomInt(2) == 0;
	}

	public static RectF cropRect(Bitmap bitmap, int containerWidth,
			int containerHeight) {
		// Degenerate inputs return an uncropped rectangle: the container when there is no bitmap,
		// the bitmap's own bounds when the container has no size or already matches it.
		if (bitmap == null) {
			return new RectF(0, 0, containerWidth, containerHeight);
		} else if (containerHeight <= 0 || containerWidth <= 0) {
			return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		} else if (bitmap.getWidth() == containerWidth
				&& bitmap.getHeight() == containerHeight) {
			return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		// scale to fill the container, keeping the aspect ratio
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		float widthRatio = (float) containerWidth / bitmapWidth;
		float heightRatio = (float) containerHeight / bitmapHeight;
		// Using the larger ratio makes the scaled bitmap cover the container in both directions,
		// with the overflow split evenly on each side. Example: a 200x100 bitmap in a 100x100
		// container gives ratios 0.5 and 1.0, so ratio 1, size 200x100, left -50, and the rect
		// (-50, 0, 150, 100).
		float ratio = Math.max(widthRatio, heightRatio);

		// cropped size
		float croppedWidth = bitmapWidth * ratio;
		float croppedHeight = bitmapHeight * ratio;

		float left = (containerWidth - croppedWidth) / 2;
		float top = (containerHeight - croppedHeight) / 2;

		float right = croppedWidth + left;
		float bottom = croppedHeight + top;

		return new RectF(left, top, right, bottom);
	}

	/**
	 * Uses the same cover-and-center math as cropRect but without its early returns, so the bitmap
	 * must be non-null and both of its dimensions must be non-zero.
	 */
	public static RectF centerCropRect(Bitmap bitmap, int containerWidth, int containerHeight){
		// scale to fill the container, keeping the aspect ratio
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		float widthRatio = (float) containerWidth / bitmapWidth;
		float heightRatio = (float) containerHeight / bitmapHeight;
		float ratio = Math.max(widthRatio, heightRatio);

		// cropped size
		float croppedWidth = bitmapWidth * ratio;
		float croppedHeight = bitmapHeight * ratio;

		float left = (containerWidth - croppedWidth) / 2;
		float top = (containerHeight - croppedHeight) / 2;

		float right = croppedWidth + left;
		float bottom = croppedHeight + top;

		return new RectF(left, top, right, bottom);
	}

	public static RectF layoutRect(int style, RectF container, int containerWidth, int containerHeight) {

		// An empty or missing container is returned unchanged because percentage scaling would
		// have nothing to scale against.
		if (container == null || container.width() <= 0 || container.height() <= 0)
			return container;

		RectF dst = new RectF();

        int[] lefts = AppContext.getInstance().getResources().getIntArray(StringArrayResources.layoutLeft);
        int[] tops = AppContext.getInstance().getResources().getIntArray(StringArrayResources.layoutTop);
        int[] rights = AppContext.getInstance().getResources().getIntArray(StringArrayResources.layoutRight);
        int[] bottoms = AppContext.getInstance().getResources().getIntArray(StringArrayResources.layoutBottom);

		// An out-of-range style index falls back to entry 0. The length check after it returns the
		// container when the arrays are empty.
		if (style >= lefts.length || style < 0) {
			style = 0;
		}

        if(lefts.length <= 0)
            return container;

		dst.left = lefts[style];
		dst.top = tops[style];
		dst.right = rights[style];
		dst.bottom = bottoms[style];

		// If a resource entry has left greater than right, or top greater than bottom, that pair
		// is replaced by 0 and the container size before the scaling below.
		if (dst.left > dst.right) {
			dst.left = 0;
			dst.right = containerWidth;
		}
		if (dst.top > dst.bottom) {
			dst.top = 0;
			dst.bottom = containerHeight;
		}

		// array values are percentages of the container
		float widthMod = container.width() / 100;
		float heightMod = container.height() / 100;

		dst.left = (dst.left * widthMod) + container.left;
		dst.top = (dst.top * heightMod) + container.top;
		dst.right = (dst.right * widthMod) + container.left;
		dst.bottom = (dst.bottom * heightMod) + container.top;

		// local adjustments...
		if (dst.left < 0)
			dst.left = 0;
		// The result is clamped to 0 and the containerWidth/containerHeight arguments, not to the
		// container rectangle's own edges.
		if (dst.top < 0)
			dst.top = 0;
		if (dst.right > containerWidth)
			dst.right = containerWidth;
		if (dst.bottom > containerHeight)
			dst.bottom = containerHeight;

		return dst;
	}

	public static String queryDataPath(Uri uri){
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = AppContext.getInstance().getContentResolver().query( uri, projection, null, null, null );

		// The cursor is closed on both branches, whether or not a first row exists.
		if( cursor != null && cursor.moveToFirst() ) {
			try {
				int column_index =  cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
				path = cursor.getString( column_index );

			} finally {
				cursor.close();
			}
		} else if( cursor != null ) {
			cursor.close();
		}
		return path;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String documentDataPath(Uri uri){
		String path;
		String wholeID = DocumentsContract.getDocumentId(uri);
		// Document IDs are read as "type:id", and only the part after the first colon is used as
		// the MediaStore _ID. An ID with no colon returns null.
		String[] split = wholeID.split(":");
		if(split.length <= 1)
			return null;
		String id = split[1];

		String[] column = { MediaStore.Images.Media.DATA };

		// where id is equal to
		String sel = MediaStore.Images.Media._ID + "=?";

		Cursor cursor = AppContext.getInstance().getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				column, sel, new String[]{ id }, null);
		if(cursor != null) {
			try {
				int columnIndex = cursor.getColumnIndex(column[0]);

				// An empty result set falls through, closes the cursor, and returns null.
				if (cursor.moveToFirst()) {
					path = cursor.getString(columnIndex);
					return path;
				}
			}
			finally {
				cursor.close();
			}
		}
		return null;
	}

	public static Typeface loadTypeface(int fontType){
		String typefaceName = Config.getTypefaceName(fontType);
		// An empty configured name returns the built-in bold default instead of loading from
		// assets.
		if("".equalsIgnoreCase(typefaceName))
			return Typeface.DEFAULT_BOLD;

		return Typeface.createFromAsset(
				AppContext.getInstance().getAssets(),
				String.format(Locale.US, "typefaces/%s", typefaceName));
	}

	/**
	 * Resolve the file path of a Uri, trying different approaches
	 */
	public static String resolvePath(Uri uri){
		String path;
		// Document URIs on KitKat and later go straight to the document lookup. Other URIs try a
		// direct DATA-column query first and fall back to the document lookup if that query
		// throws.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(AppContext.getInstance(), uri) ) {
			path = documentDataPath(uri);
		} else {
			try {
				path = queryDataPath(uri);
			} catch (RuntimeException e) {
				e.printStackTrace();
				ErrorLogger.log(e);
				path = documentDataPath(uri);
			}
		}
		return path;
	}

	public static Bitmap cropBitmap(Bitmap bitmap, int width, int height){
		// The returned bitmap is exactly width x height; cropBounds may extend past it, and the
		// overflowing parts of the source are clipped by the canvas.
		RectF cropBounds = centerCropRect(bitmap, width, height);

        Bitmap croppedBitmap = null;

        try{
            // When the source bitmap reports no config, ARGB_8888 is used. Running out of memory
            // here is logged and leads to a null result.
            croppedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        }
        catch (OutOfMemoryError e){
            ErrorLogger.log(e);
            e.printStackTrace();
        }

		if(croppedBitmap == null)
            return null;

        Canvas canvas = new Canvas(croppedBitmap);
        // A null source rect draws the whole bitmap, scaled into cropBounds.
        canvas.drawBitmap(bitmap, null, cropBounds, null);
        return croppedBitmap;
	}

}
