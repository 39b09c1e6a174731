/*
 * Provides image acquisition for subclasses. Storage permission is checked first. When it is
 * missing, a request goes out with code 1105 for the camera or 1106 for the gallery, and nothing
 * else happens. Otherwise, RxGallery captures a photo or picks a gallery image. The returned URI
 * is decoded, rotated to its EXIF orientation, and scaled to cover the screen. The result goes to
 * the subclass through onImageLoaded. Both subscriptions are kept so onDestroy can dispose any
 * that are still active.
 */
package com.cylatra.application.customize;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.marchinram.rxgallery.RxGallery;
import com.cylatra.application.AppConfig.ImageOrigin;
import com.cylatra.application.Fonts;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.lib.BaseActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.tankery.permission.PermissionRequestActivity;

public abstract class ImagePickerActivity extends BaseActivity
{
    public static final String[] STORAGE_PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private Disposable photoCaptureSubscription;
    private Disposable gallerySubscription;

    public static boolean hasStoragePermissions(Activity activity)
    {
        // Before Android 6.0 the permissions are granted at install time. From then on, the method
        // returns true only if both listed permissions are granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        List<String> requestPermissions = new ArrayList<>();
        for (String perm : STORAGE_PERMISSIONS)
        {
            int permission = ContextCompat.checkSelfPermission(activity, perm);
            if (permission != PackageManager.PERMISSION_GRANTED) requestPermissions.add(perm);
        }

        return requestPermissions.isEmpty();
    }

    public static void requestStoragePermissions(Activity activity, int requestCode)
    {
        PermissionRequestActivity.start(activity, requestCode, STORAGE_PERMISSIONS, "We need permissions to load images from storage and camera.", "Please go to settings and enable WRITE PERMISSION to add images!");
    }

    private void decodeImage(Uri uri, ImageOrigin origin)
    {
        Bitmap bitmap;
        ExifInterface exif;

        // If the file path cannot be resolved, the URI's own path is tried. If reading EXIF fails,
        // the decoded bitmap is passed on without rotation or scaling.
        bitmap = BitmapUtils.decodeUri(uri);
        try
        {
            String path = BitmapUtils.resolvePath(uri);
            if (path == null) path = uri.getPath();
            exif = new ExifInterface(path);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            exif = null;
        }

        if (exif == null)
        {
            onImageLoaded(getApplicationContext(), bitmap, origin);
            return;
        }

        // A missing orientation tag counts as normal, which leaves the matrix as identity and the
        // image unrotated.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();

        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) matrix.postRotate(90);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) matrix.postRotate(180);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) matrix.postRotate(270);

        Bitmap rotated = (Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));

        float width = rotated.getWidth();
        float height = rotated.getHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // The larger ratio makes the image cover the whole screen. Example: a 1000x2000 image on a
        // 1080x1920 screen gives max(1.08, 0.96) = 1.08 and scales to 1080x2160.
        float multiplier = Math.max(screenWidth / width, screenHeight / height);
        Bitmap finalBitmap = Bitmap.createScaledBitmap(rotated, (int) (width * multiplier), (int) (multiplier * height), true);

        onImageLoaded(getApplicationContext(), finalBitmap, origin);
    }

    protected void takePhoto()
    {
        // Without permission the code only requests it with code 1105 and returns; the capture
        // does not start here.
        if (!hasStoragePermissions(this))
        {
            requestStoragePermissions(this, 1105);
            return;
        }

        try
        {
            photoCaptureSubscription = RxGallery.photoCapture(this).subscribe(new Consumer<Uri>()
            {
                @Override
                public void accept(Uri uri) throws Exception
                {
                    // Decode errors are caught and logged at this point.
                    try
                    {
                        decodeImage(uri, ImageOrigin.CAMERA);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, new Consumer<Throwable>()
            {
                @Override
                public void accept(Throwable throwable) throws Exception
                {
                    // An error from the capture stream shows a generic toast.
                    Fonts.toast(ImagePickerActivity.this, "Something went wrong :(");
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void pickFromGallery()
    {
        if (!hasStoragePermissions(this))
        {
            requestStoragePermissions(this, 1106);
            return;
        }

        try
        {
            gallerySubscription = RxGallery.gallery(this, false, RxGallery.MimeType.IMAGE).subscribe(new Consumer<List<Uri>>()
            {
                @Override
                public void accept(List<Uri> uris) throws Exception
                {
                    // Only the first returned URI is used, and an empty list is ignored.
                    if (uris.size() > 0)
                    {
                        try
                        {
                            Uri uri = uris.get(0);
                            decodeImage(uri, ImageOrigin.GALLERY);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Consumer<Throwable>()
            {
                @Override
                public void accept(Throwable throwable) throws Exception
                {
                    Fonts.toast(ImagePickerActivity.this, "Something went wrong :(");
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Receives the final bitmap with its source so the subclass can store or show it.
     */
    protected abstract void onImageLoaded(Context context, Bitmap image, ImageOrigin origin);

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Disposes only subscriptions that exist and are still active.
        if (photoCaptureSubscription != null && !photoCaptureSubscription.isDisposed()) photoCaptureSubscription.dispose();
        if (gallerySubscription != null && !gallerySubscription.isDisposed()) gallerySubscription.dispose();
    }
}
