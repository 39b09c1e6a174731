// Stand-in for the RxGallery library (not the real library): camera capture and image picking
// as RxJava 2 Observables, run through RxGalleryActivity.
package com.marchinram.rxgallery;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final class RxGallery {

    public enum MimeType { IMAGE }

    private RxGallery() {
    }

    /** Emits the Uri of the photo taken, then completes; a cancelled capture completes empty. */
    public static Observable<Uri> photoCapture(Activity activity) {
        return Observable.defer(() -> {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (output == null) return Observable.<Uri>error(new IllegalStateException("no media store entry"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return RxGalleryActivity.forResult(activity, intent)
                    .filter(result -> {
                        boolean ok = result.getResultCode() == Activity.RESULT_OK;
                        if (!ok) activity.getContentResolver().delete(output, null, null);
                        return ok;
                    })
                    .map(result -> output);
        });
    }

    /** Emits the picked Uris (maybe empty) once, then completes; a cancelled pick completes empty. */
    public static Observable<List<Uri>> gallery(Activity activity, boolean multiple, MimeType... types) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return RxGalleryActivity.forResult(activity, intent)
                .filter(result -> result.getResultCode() == Activity.RESULT_OK)
                .map(result -> {
                    List<Uri> uris = new ArrayList<>();
                    Intent data = result.getResultData();
                    ClipData clip = data == null ? null : data.getClipData();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
                        }
                    } else if (data != null && data.getData() != null) {
                        uris.add(data.getData());
                    }
                    return uris;
                });
    }
}
