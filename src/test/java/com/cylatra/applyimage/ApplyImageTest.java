/*
 * Robolectric tests of the apply-image screen. Helpers open it, wait for background work through
 * Settle, and find thumbnails, images and text. They also close the dialog shown after an action
 * and check the toast and finishing state. A WallpaperManager shadow keeps a copy of each bitmap
 * set, so tests can compare wallpapers after the app recycles its own. The tests cover opening
 * from OpenActivity and centring the chosen thumbnail, the decoration switch, and saving to the
 * gallery with and without storage permission.
 */
package com.cylatra.applyimage;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.Settle;
import com.cylatra.application.AppConfig;
import com.cylatra.application.AppSettings;
import com.cylatra.application.ApplyImageActivity;
import com.cylatra.application.OpenActivity;
import com.cylatra.render.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.util.ArrayList;

import me.tankery.permission.PermissionRequestActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ApplyImageTest.KeptWallpaper.class)
public class ApplyImageTest {
    /** The app recycles the bitmap it sets; a device keeps a copy, so does this shadow. */
    @Implements(WallpaperManager.class)
    public static class KeptWallpaper extends ShadowWallpaperManager {
        /**
         * Static, so it holds the bitmap from the latest setBitmap call in this class until
         * another one replaces it.
         */
        static Bitmap last;

        @Implementation
        protected int setBitmap(Bitmap image, Rect crop, boolean backup, int which) {
            // Copied before the call proceeds, while the app's bitmap is still usable.
            last = image.copy(Bitmap.Config.ARGB_8888, false);
            return super.setBitmap(image, crop, backup, which);
        }
    }

    ApplyImageActivity screen;
    RecyclerView list;

    /**
     * A null intent opens the screen the way setWallpaper and the gallery test need it; the 1.5 s
     * settle lets loaded thumbnails post to the list.
     */
    void open(Intent intent) {
        screen = Robolectric.buildActivity(ApplyImageActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.recycler_backgrounds);
        Settle.run(1500);
    }

    View thumb(int n) {
        // Only positions the RecyclerView has laid out have a holder; any other position gives
        // null and this throws.
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    static Bitmap bitmap(View item, int id) {
        // Requires the view's drawable to be a BitmapDrawable; any other drawable type fails the
        // cast.
        return ((BitmapDrawable) ((ImageView) item.findViewById(id)).getDrawable()).getBitmap();
    }

    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first match and throws IndexOutOfBoundsException when no view shows the
        // text.
        return found.get(0);
    }

    /**
     * Waits for the latest dialog, clicks its "Close" text, then checks that the given toast
     * appeared and that the screen is finishing.
     */
    void closeAd(String message) {
        Settle.run(1500);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
        Settle.run(500);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * Opens a fresh screen, picks a background and optionally flips decoration. It checks the
     * switch and the first three thumbnails agree with the expected state, applies the wallpaper,
     * and returns the copy the shadow kept.
     */
    Bitmap setWallpaper(int background, boolean toggle, boolean decorated) {
        open(null);
        thumb(background).performClick();
        if (toggle) screen.findViewById(R.id.text_decoration).performClick();
        Settle.run(1000);
        assertEquals(decorated, ((Checkable) screen.findViewById(R.id.switch_enable)).isChecked());
        // A thumbnail counts as decorated when its decoration image has a bitmap.
        for (int i = 0; i < 3; i++) assertEquals(decorated, bitmap(thumb(i), R.id.decoration) != null);
        screen.findViewById(R.id.button_wallpaper).performClick();
        closeAd("Wallpaper applied!");
        return KeptWallpaper.last;
    }

    @Test
    public void openedFromApplyImageShowsTheBackgroundsCentresTheChoiceAndTheBanner() throws Exception {
        // Adds two gallery images before the screen opens so they appear in its list.
        for (int i = 0; i < 2; i++) {
            AppConfig.addImage(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888), AppConfig.ImageOrigin.GALLERY);
            Thread.sleep(5);
        }
        OpenActivity launcher = Robolectric.buildActivity(OpenActivity.class).setup().get();
        launcher.findViewById(R.id.button_apply_image).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ApplyImageActivity.class.getName(), started.getComponent().getClassName());
        open(started);
        // The list count includes the two images added above.
        assertEquals(5, list.getAdapter().getItemCount());
        thumb(2).performClick();
        Settle.run(1500);
        View chosen = thumb(2);
        // The chosen thumbnail's centre must lie within 2 pixels of the list's horizontal centre.
        assertEquals(list.getWidth() / 2f, (chosen.getLeft() + chosen.getRight()) / 2f, 2);
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.foreground).getVisibility());
        assertEquals(View.INVISIBLE, thumb(1).findViewById(R.id.foreground).getVisibility());
        assertNotNull(bitmap(chosen, R.id.image));
        assertTrue(withText(screen.findViewById(R.id.native_banner_layout_admob), "Test Ad").isShown());
    }

    @Test
    public void decorationSwitchShowsOnEveryThumbnailIsStoredAndGoesIntoTheWallpaper() {
        // The switch state persists between opens, so the sequence builds on it. The first call
        // flips decoration off on background 0, and the second keeps it off on background 1. The
        // third flips it back on, so first and plain differ by background and plain and decorated
        // by decoration alone.
        Bitmap first = setWallpaper(0, true, false);
        assertFalse(AppSettings.decorationEnabled.get());
        Bitmap plain = setWallpaper(1, false, false);
        Bitmap decorated = setWallpaper(1, true, true);
        assertTrue(AppSettings.decorationEnabled.get());
        assertFalse(first.sameAs(plain));
        assertFalse(plain.sameAs(decorated));
    }

    @Test
    public void saveToGalleryWritesThePngOnlyWithStoragePermission() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        open(null);
        screen.findViewById(R.id.button_gallery).performClick();
        IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        // The request code the screen uses when it launches the permission request activity.
        assertEquals(1102, ask.requestCode);
        assertEquals(PermissionRequestActivity.class.getName(), ask.intent.getComponent().getClassName());
        // A cancelled result without the permission must write nothing; list() is null when the
        // directory does not exist yet.
        shadowOf(screen).receiveResult(ask.intent, RESULT_CANCELED, null);
        Settle.run(1500);
        assertTrue(pictures.list() == null || pictures.list().length == 0);

        // The permission is granted first, so that resending the same request, now with RESULT_OK,
        // goes on to save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(screen).receiveResult(ask.intent, RESULT_OK, null);
        closeAd("Image saved to gallery");
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        // The saved PNG must be exactly one file, 320 pixels wide.
        assertEquals(320, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }
}
