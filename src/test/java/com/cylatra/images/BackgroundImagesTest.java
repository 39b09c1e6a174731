/*
 * Checks the options screen's background grid under Robolectric: adding a camera photo, deleting
 * added images with a long press, and refusing the permission or cancelling the pick. Each test
 * calls open to grant permissions, build OptionsActivity and wait for the grid. It then finds
 * views through item, which counts grid rows by view type, and reads the selection mark through
 * selected. The image list in AppConfig and the stored count under KEY are shared by every test,
 * so removeAdded trims the list and writes the count back after each one. The gallery library's
 * flow is driven by hand: each started activity is built from its intent, and each step's result
 * is delivered with receiveResult.
 */
package com.cylatra.images;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.Settle;
import com.cylatra.application.AppConfig;
import com.cylatra.application.AppConfig.ImageOrigin;
import com.cylatra.application.OptionsActivity;
import com.cylatra.render.R;
import com.cylatra.settings.PreferenceStore;
import com.marchinram.rxgallery.RxGalleryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import me.tankery.permission.PermissionRequestActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundImagesTest {
    static final String KEY = "background_style_v3";
    OptionsActivity screen;
    RecyclerView grid;

    /**
     * Permissions are granted before the activity is built, so the screen sees them from its first
     * check; with none, adding an image has to ask first, as
     * refusedPermissionOrCancelledPickAddsNothing expects.
     */
    void open(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        PreferenceStore.getSettings().setCount(KEY, AppConfig.getImageCount()); // as at app start
        screen = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        grid = screen.findViewById(R.id.recycler_customize);
        // Settle.until is given the adapter having rows, since item and selected index into it.
        Settle.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        Settle.run(300);
    }

    /** The grid item of the n-th background style (view type 3), or of the n-th add button (12). */
    View item(int type, int n) {
        // Only rows of the wanted type count: the short-circuit && decrements n only when the type
        // matches, so item(3, 2) skips two style rows and returns the third, and null comes back
        // when there are fewer.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++)
            if (grid.getAdapter().getItemViewType(i) == type && n-- == 0) {
                // RecyclerView keeps view holders only for laid-out positions, so without
                // scrolling there first findViewHolderForAdapterPosition gives null for a far row.
                grid.scrollToPosition(i);
                Settle.run(200);
                return grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image);
            }
        return null;
    }

    boolean selected(int style) {
        // The selection mark is a sibling of the image, so it is found through the image's parent
        // row.
        return ((View) item(3, style).getParent()).findViewById(R.id.selected).isSelected();
    }

    @After
    public void removeAdded() {
        // Walking from the last index down keeps a removal from shifting the entries still to
        // visit; the count then written back is whatever the list still holds.
        for (int i = AppConfig.getImageCount(); i-- > 0; ) AppConfig.removeImage(AppConfig.getImageEntry(i));
        PreferenceStore.getSettings().setCount(KEY, AppConfig.getImageCount());
    }

    @Test
    public void cameraPhotoIsTurnedScaledAddedAndSelected() throws Exception {
        open(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // The first add button leads to the camera; the second, in
        // refusedPermissionOrCancelledPickAddsNothing, leads to a content pick.
        item(12, 0).performClick();
        Settle.run(200);
        // The screen only starts RxGalleryActivity; building it from that intent runs its setup,
        // which starts the capture intent for result.
        RxGalleryActivity rx = Robolectric.buildActivity(RxGalleryActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Intent capture = shadowOf(rx).getNextStartedActivityForResult().intent;
        // the camera writes a 100x50 JPEG, EXIF "turn 90°", where the media store keeps the photo
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri names a media store row whose DATA column gives the file path the app
        // reads back, so the test writes its JPEG there, making the parent folders first.
        Cursor c = screen.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        String path = c.getString(0);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        shadowOf(rx).receiveResult(capture, Activity.RESULT_OK, null);
        Settle.run(1500);

        assertEquals(4, AppConfig.getImageCount());
        assertEquals(4, PreferenceStore.getSettings().getCount(KEY));
        // Turned by the EXIF tag, the 100x50 photo is 50x100; covering takes the larger scale,
        // max(320/50, 470/100) = 6.4, giving 320x640.
        Bitmap added = AppConfig.loadBackground(3); // 50x100 covering the 320x470 screen
        assertEquals(320, added.getWidth());
        assertEquals(640, added.getHeight());
        // With a fourth style added the grid has scrolled, and the new style 3 has replaced style
        // 0 as the selection.
        assertTrue(grid.computeVerticalScrollOffset() > 0);
        assertTrue(selected(3));
        assertFalse(selected(0));
        assertNotNull(((BitmapDrawable) ((ImageView) item(3, 3)).getDrawable()).getBitmap()); // its preview
    }

    @Test
    public void longPressDeletesOnlyAddedImagesAndKeepsTheSelection() throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // The three images land at indices 3, 4 and 5, after the three present at start, one per
        // origin.
        for (ImageOrigin origin : new ImageOrigin[]{ImageOrigin.GALLERY, ImageOrigin.CAMERA, ImageOrigin.DAILY}) {
            AppConfig.addImage(b, origin);
            Thread.sleep(5);
        }
        open();
        item(3, 5).performClick(); // the daily image
        // Long-pressing the gallery image at 3 removes it, so the camera image moves to 3 and the
        // selected daily image to 4, and the selection must follow it.
        item(3, 3).performLongClick();
        Settle.run(500);
        assertEquals(5, AppConfig.getImageCount());
        assertEquals(ImageOrigin.CAMERA, AppConfig.getImageEntry(3).origin);
        assertTrue(selected(4)); // still the daily image

        // Index 0 is a default image and index 4 now holds the daily one; each long press only
        // shows a toast, leaving five images.
        item(3, 0).performLongClick();
        Settle.run(300);
        assertEquals("We cannot delete default images", ShadowToast.getTextOfLatestToast());
        item(3, 4).performLongClick();
        Settle.run(300);
        assertEquals("We cannot delete purchased wallpapers at this time", ShadowToast.getTextOfLatestToast());
        assertEquals(5, AppConfig.getImageCount());

        // Deleting the camera image while it is selected moves the selection back to style 0.
        item(3, 3).performClick();
        item(3, 3).performLongClick();
        Settle.run(500);
        assertEquals(4, AppConfig.getImageCount());
        assertTrue(selected(0));
    }

    @Test
    public void refusedPermissionOrCancelledPickAddsNothing() {
        open();
        item(12, 1).performClick();
        Settle.run(200);
        // Without permissions the click starts the permission screen for result instead of the
        // gallery.
        IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1106, ask.requestCode);
        assertEquals(PermissionRequestActivity.class.getName(), ask.intent.getComponent().getClassName());
        // Cleared so the next check sees only activities started after the refused answer.
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        Settle.run(200);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Granted before the OK result arrives, so the retried add finds the permissions and goes
        // on to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Settle.run(200);
        RxGalleryActivity rx = Robolectric.buildActivity(RxGalleryActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        IntentForResult pick = shadowOf(rx).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(rx).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        Settle.run(500);
        // Still three: neither the refusal nor the cancelled pick added an image.
        assertEquals(3, AppConfig.getImageCount());
    }
}
