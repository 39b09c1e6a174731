/*
 * Opens OptionsActivity under Robolectric with native graphics and walks the customize flow. It
 * checks the category icon strip and its highlight, every kind of grid row, preview redraws and
 * the touch sound with its volume. It then follows DONE with its loading dialog and ad into the
 * preview activity that applies the live wallpaper, and checks backing out without saving. Helpers
 * wait for the grid's adapter, scroll a row into view, click an element's option by adapter
 * position, read which category icon is highlighted and click dialog controls by text. A small
 * content provider supplies one notification sound, and the stored sound count and media-player
 * listener are put back after each test.
 */
package com.cylatra.customize;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.Settle;
import com.cylatra.WallpaperImplementation;
import com.cylatra.WallpaperSurface;
import com.cylatra.application.CustomizePreviewActivity;
import com.cylatra.application.OptionsActivity;
import com.cylatra.application.ads.interstitial.LoadingDialog;
import com.cylatra.application.iconpicker.ElementAdapter;
import com.cylatra.application.iconpicker.SliderHolder;
import com.cylatra.render.R;
import com.cylatra.settings.Config;
import com.cylatra.settings.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The customize screen, from SET WALLPAPER to APPLY. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomizeScreenTest {
    /**
     * Preference keys of the touch sound and the frame, used to find their rows and stored values.
     */
    private static final String SOUND = "magictouch_sound_v3", FRAME = "background_frame_v3";
    private ActivityController<OptionsActivity> ctl;
    private OptionsActivity a;
    private RecyclerView grid;
    private ElementAdapter ad;
    /**
     * -1 means this test did not change the stored sound count, so restore leaves it alone.
     */
    private int soundCount = -1;

    /** One notification sound in the media store, as RingtoneManager queries it. */
    public static class Sounds extends ContentProvider {
        /**
         * Only queries on internal-storage URIs get a row, so exactly one sound exists; the row
         * has four values and so needs a four-column projection, and its third value repeats the
         * third projected column's text without quotes.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if (uri.toString().contains("internal")) c.addRow(new Object[]{7, "Ding", p[2].replace("\"", ""), "ding"});
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void restore() {
        // The sound count lives in the shared settings, so it is put back for the tests that
        // follow; the media-player create listener is a static hook and is cleared too.
        if (soundCount >= 0) PreferenceStore.getSettings().setCount(SOUND, soundCount);
        ShadowMediaPlayer.setCreateListener(null);
    }

    /**
     * The adapter is set after setup returns, so the helper waits for it and then settles 300 ms
     * for the first layout.
     */
    private void open() {
        ctl = Robolectric.buildActivity(OptionsActivity.class).setup();
        a = ctl.get();
        grid = a.findViewById(R.id.recycler_customize);
        Settle.until(() -> grid.getAdapter() != null);
        ad = (ElementAdapter) grid.getAdapter();
        Settle.run(300);
    }

    private RecyclerView.ViewHolder row(int position) {
        // A row only has a view holder once it is laid out, so the grid scrolls to it and settles;
        // otherwise findViewHolderForAdapterPosition returns null.
        grid.scrollToPosition(position);
        Settle.run(100);
        return grid.findViewHolderForAdapterPosition(position);
    }

    private void choose(String key, int option) {
        // findRowsForElement lists the element's rows by option, so get(option) is that option's
        // adapter position; rows without an image are clicked on their text.
        View item = row(ad.findRowsForElement(key).get(option)).itemView;
        View image = item.findViewById(R.id.image);
        (image != null ? image : item.findViewById(R.id.text)).performClick();
    }

    private int highlighted() {
        ViewGroup icons = a.findViewById(R.id.layout_selector_items);
        // Icons sit at even child indices with separators between them, so child 6 is category 3;
        // the highlighted one has a background made from selected_background, and -1 means none.
        for (int i = 0; i < icons.getChildCount(); i += 2)
            if (shadowOf(icons.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.selected_background) return i / 2;
        return -1;
    }

    private ColorFilter tint(int category) {
        ViewGroup icons = a.findViewById(R.id.layout_selector_items);
        // Category icons are every second child, so category n's icon is child n × 2.
        return ((ImageView) icons.getChildAt(category * 2).findViewById(R.id.image_option)).getColorFilter();
    }

    private int firstCategory() {
        // Maps the first visible row to the category it belongs to.
        return ad.getCategoryIndex(((LinearLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition());
    }

    private static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views in the dialog's window by text and clicks the first; nothing found throws.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void opensWithCategoryIconsAndEveryKindOfRow() {
        open();
        ViewGroup icons = a.findViewById(R.id.layout_selector_items);
        // Seven category icons and six separators give 13 children.
        assertEquals(7 * 2 - 1, icons.getChildCount());
        assertEquals(0, highlighted());
        for (String k : new String[]{"background_style_v3", "background_layers_v3", FRAME, "clock_style_v3", SOUND})
            assertEquals(k, PreferenceStore.getSettings().getCount(k), ad.findRowsForElement(k).size());
        Set<String> holders = new HashSet<>();
        LinearLayoutManager lm = (LinearLayoutManager) grid.getLayoutManager();
        // Each pass jumps to the row after the last visible one, so every row is bound and seen
        // once, and the highlight is checked against the top row's category on each screen.
        for (int i = 0; i < ad.getItemCount(); i = lm.findLastVisibleItemPosition() + 1) {
            row(i);
            for (int j = lm.findFirstVisibleItemPosition(); j <= lm.findLastVisibleItemPosition(); j++)
                holders.add(grid.findViewHolderForAdapterPosition(j).getClass().getSimpleName());
            assertEquals(firstCategory(), highlighted());
        }
        // All twelve holder kinds must appear somewhere in the grid.
        assertEquals(Set.of("TitleViewHolder", "TitleFinePrintViewHolder", "AccentHolder", "ImageHolder",
                "CompactImageHolder", "FontViewHolder", "SliderHolder", "ButtonHolder", "TextFieldHolder",
                "RatingViewHolder", "PromoViewHolder", "PolicyViewHolder"), holders);
    }

    @Test
    public void categoryTapScrollsAndChoiceRedrawsPreview() {
        open();
        ((ViewGroup) a.findViewById(R.id.layout_selector_items)).getChildAt(3 * 2).performClick();
        Settle.run(1500);
        assertEquals(3, firstCategory());
        assertEquals(3, highlighted());
        // The chosen icon is tinted with the highlight colour in SRC_ATOP mode and the others with
        // the normal colour.
        assertEquals(new PorterDuffColorFilter(a.getColor(R.color.highlight), PorterDuff.Mode.SRC_ATOP), tint(3));
        assertEquals(new PorterDuffColorFilter(a.getColor(R.color.normal), PorterDuff.Mode.SRC_ATOP), tint(0));

        WallpaperSurface preview = a.findViewById(R.id.wallpaper_preview);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Passing a 320 × 470 size to every surface callback gives the preview a size to draw at.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceChanged(holder, 0, 320, 470);
        // The frame row is scrolled into view and settled before the first picture is taken, so
        // its own layout has already happened.
        row(ad.findRowsForElement(FRAME).get(1));
        Bitmap before = preview.getSurfaceImageDecoration();
        choose(FRAME, 1);
        // A different bitmap means picking frame option 1 redrew the preview's decoration.
        assertFalse(before.sameAs(preview.getSurfaceImageDecoration()));

        Button previewButton = a.findViewById(R.id.button_preview);
        // Preview mode hides the grid, icons and overlay and relabels the button Edit; back then
        // returns to editing instead of closing the screen.
        previewButton.performClick();
        assertEquals("Edit", previewButton.getText().toString());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_selector_items).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_overlay).getVisibility());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("Preview", previewButton.getText().toString());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void touchSoundPlaysAtChosenVolume() {
        soundCount = PreferenceStore.getSettings().getCount(SOUND);
        // Registers Sounds under the media authority so RingtoneManager's queries reach it.
        Robolectric.setupContentProvider(Sounds.class, "media");
        // the grid's counts are taken once, when the app starts: start it with the sound present
        PreferenceStore.getSettings().setCount(SOUND, PreferenceStore.loadDefaults().getCount(SOUND));
        Uri ding = Uri.parse("content://media/internal/audio/media/7");
        // The sound URI gets a 500 ms duration and no preparation delay, so a media player can
        // start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), ding),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // Collects the shadow of each media player created, to count plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        open();

        List<Integer> sounds = ad.findRowsForElement(SOUND);
        assertEquals(2, sounds.size());
        // The volume slider row sits two rows after the last sound option.
        SeekBar volume = ((SliderHolder) row(sounds.get(1) + 2)).slider;
        volume.setProgress(80);
        // setProgress alone does not call onStopTrackingTouch, so it is called directly to commit
        // 80 as when a drag ends.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        choose(SOUND, 0);
        // Option 0 creates no player at all.
        assertTrue(played.isEmpty());
        choose(SOUND, 1);
        assertEquals(1, played.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());
        // The player's volume is 80 % passed through the log scale, compared within 1e-4.
        assertEquals(Config.getLogScaledValue(.01f * 80), played.get(0).getLeftVolume(), 1e-4);
    }

    @Test
    public void doneSavesShowsAdThenPreviewAppliesAndAsksRatingOnce() {
        open();
        choose(FRAME, 1);
        // DONE writes the choice both to stored preferences and to the settings, then shows the
        // loading dialog before the ad.
        a.findViewById(R.id.button_done).performClick();
        assertEquals(1, PreferenceStore.getPreferences().getInt(FRAME, 0));
        assertEquals(1, PreferenceStore.getSettings().getValue(FRAME));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // 1200 ms lets the ad come up; closing it starts the preview activity.
        Settle.run(1200);
        click(ShadowDialog.getLatestDialog(), "Close");
        Settle.run(200);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomizePreviewActivity.class.getName(), next.getComponent().getClassName());
        // Options is paused and stopped, as when the preview covers it.
        ctl.pause().stop();

        ActivityController<CustomizePreviewActivity> pc = Robolectric.buildActivity(CustomizePreviewActivity.class, next).setup();
        CustomizePreviewActivity p = pc.get();
        p.findViewById(R.id.text_apply).performClick();
        // APPLY asks the system live-wallpaper chooser to set this app's wallpaper component.
        Intent chooser = shadowOf(p).getNextStartedActivity();
        ComponentName wallpaper = new ComponentName(p, WallpaperImplementation.class);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(wallpaper, chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Acting as the chooser: while the preview is paused the wallpaper component is set, which
        // needs SET_WALLPAPER_COMPONENT, and on resume the preview reports it applied.
        pc.pause();
        shadowOf(p.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(p).setWallpaperComponent(wallpaper);
        pc.resume();
        assertEquals("Wallpaper applied successfully!", ShadowToast.getTextOfLatestToast());
        // EDIT closes the preview to return to options.
        p.findViewById(R.id.text_edit).performClick();
        assertTrue(p.isFinishing());

        // Coming back to options after applying shows the rating dialog; after it is dismissed, a
        // further resume shows no new dialog.
        ctl.restart().resume();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.star5));
        rate.dismiss();
        ctl.pause().resume();
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backWithoutDoneKeepsStoredSettings() {
        // The stored setting is read before opening, to compare after backing out.
        Object stored = PreferenceStore.getSettings().getValue(FRAME);
        open();
        choose(FRAME, 1);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Backing out without DONE never writes the frame key and leaves the in-memory setting as
        // it was.
        assertFalse(PreferenceStore.getPreferences().contains(FRAME));
        assertEquals(stored, PreferenceStore.getSettings().getValue(FRAME));
    }
}
