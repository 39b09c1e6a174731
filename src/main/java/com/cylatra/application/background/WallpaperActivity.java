/*
 * Lets the user pick a background style from a horizontal list and optionally overlay a decoration
 * built by a subclass. The result can then be set as the device wallpaper or saved as a PNG in the
 * public Pictures folder. Building the decoration, rendering, writing and applying all run on one
 * single-thread executor, so they run in the order queued and a render sees the decoration from
 * any toggle queued before it. Each action records pendingAction, shows a loading dialog and
 * schedules an interstitial one second later; onDone, reached through the base class when that
 * interstitial is dismissed, shows the matching message and finishes.
 */
package com.cylatra.application.background;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.AppConfig;
import com.cylatra.application.AppContext;
import com.cylatra.application.AppSettings;
import com.cylatra.application.Fonts;
import com.cylatra.application.ads.interstitial.InterstitialAdManager;
import com.cylatra.application.ads.interstitial.LoadingDialog;
import com.cylatra.lib.CenterLayoutManager;
import com.cylatra.render.R;
import com.cylatra.settings.Preferences;
import com.cylatra.settings.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import me.tankery.permission.PermissionRequestActivity;

public abstract class WallpaperActivity
    extends WallpaperBaseActivity
{

    /**
     * Only write access to external storage is checked and requested, and only for the gallery
     * save.
     */
    public static final String[] requiredPermissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    protected Preferences prefs;

    private TextView titleText;

    private ImageView backButton;

    private ImageButton galleryButton;

    private ImageButton wallpaperButton;

    private RecyclerView backgroundList;

    private SwitchCompat enableSwitch;

    private TextView decorationText;

    private BackgroundAdapter adapter;

    /**
     * -1 means no action, 1 means apply wallpaper and 2 means save to gallery; onDone maps these
     * to its message.
     */
    private int pendingAction = -1;

    /**
     * Written by executor jobs, read by renderBackground on the executor and by
     * updateAdapterOverlay on the UI thread; null while the decoration is off.
     */
    private Bitmap decorationBitmap;

    private View overlayView;

    private void startSaveToGallery() {
        // Set before the permission check; when permission is missing the method returns after
        // requesting it, and onActivityResult calls it again for request 1102 with RESULT_OK.
        pendingAction = 2;

        if (!hasStoragePermission(this)) {
            requestStoragePermission(this, 1102);
            return;
        }

        final LoadingDialog loadingDialog = new LoadingDialog(this);

        try {
            // A failure to show the dialog is only logged, so the save still goes ahead.
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The ad is scheduled apart from the save, one second later on the UI handler, so it does
        // not wait for the file to be written.
        handler.postDelayed(this::showAdAfterSaveOnUiThread, 1000);

        executor.execute(this::saveImageToGallery);
    }

    public static boolean hasStoragePermission(Activity context) {

        // Before API 23 storage permission is granted at install time, so there is nothing to
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        List<String> perms = new ArrayList<>();

        for (String p : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                perms.add(p);
            }
        }

        // True only when no required permission is missing.
        return perms.isEmpty();
    }

    public static void requestStoragePermission(Activity a, int requestId) {
        PermissionRequestActivity.start(a, requestId, requiredPermissions, "We need permissions to save images to gallery.", "Please go to settings and enable WRITE PERMISSION to save images to gallery!");
    }

    private void startApplyWallpaper() {
        pendingAction = 1;
        final LoadingDialog loadingDialog = new LoadingDialog(this);

        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.postDelayed(this::showAdAfterApplyOnUiThread, 1000);

        executor.execute(this::applyWallpaper);
    }

    private void ensureDirectories() {
        // Creates DCIM/Camera under the storage root and then the public DCIM folder, each only
        // when it does not yet exist.
        File dir = Environment.getExternalStorageDirectory();

        if (dir != null) {
            File dcimDir = new File(dir, "DCIM/Camera");

            boolean makeDir = !dcimDir.exists();

            if (makeDir) {
                dcimDir.mkdirs();
            }
        }

        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        if (dcimDir != null && !dcimDir.exists()) {
            dcimDir.mkdirs();
        }
    }

    private Bitmap renderBackground() {
        // The adapter's static selection picks the style index, which is 0 until a tile is
        // clicked.
        int styleNumber = BackgroundAdapter.getSelectedPosition();

        // Load the background
        final Bitmap background = AppConfig.loadBackground(styleNumber);

        // The decoration flag is read from the switch at render time.
        final Bitmap finalBitmap = applyDecoration(background, decorationBitmap, enableSwitch.isChecked());

        if (background != null) {
            background.recycle();
        }

        return finalBitmap;
    }

    private void saveImageToGallery() {

        // Write
        File targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // The millisecond timestamp gives each save its own file name, for example WallpaperSave
        // followed by the current time in milliseconds and .png.
        final File file = new File(targetDir, "WallpaperSave" + System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();

        Bitmap bitmap = renderBackground();

        // Write
        OutputStream out = null;

        try {
            out = new FileOutputStream(file);

            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

            ensureDirectories();

            // Register the file
            ContentValues values = new ContentValues();
            // Inserting a row whose DATA is the written file's path registers it with MediaStore
            // so gallery apps can list it.
            values.put(MediaStore.Images.Media.TITLE, file.getName());
            values.put(MediaStore.Images.Media.DESCRIPTION, file.getName());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();

            // This runs on the executor thread, so the error toast is moved to the UI thread.
            runOnUiThread(this::showSaveError);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The rendered bitmap is recycled whether or not the save worked, since nothing uses it
        // afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void initPrefs() {
        prefs = PreferenceStore.loadDefaults();

        // Reset the parallax value
        prefs.setValue("background_parallax_v3", 0);
    }

    private void setupBackgrounds() {
        // Recycler
        backgroundList.setHasFixedSize(true);
        final CenterLayoutManager layoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        backgroundList.setLayoutManager(layoutManager);

        final float spacing = getResources().getDimension(R.dimen.item_spacing);

        adapter = new BackgroundAdapter();

        backgroundList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Each tile gets half the spacing on both sides, so neighbours end up one full
                // spacing apart; the first tile's left and the last tile's right margins are
                // dropped so the list sits flush with its edges.
                int pos = parent.getChildAdapterPosition(view);
                outRect.left = (int) (spacing / 2);
                outRect.right = (int) (spacing / 2);

                if (pos == 0) {
                    outRect.left = 0;
                } else if (pos == adapter.getItemCount() - 1) {
                    outRect.right = 0;
                }
            }
        });
        backgroundList.setAdapter(adapter);

        // Posted so the width is computed after layout, when backgroundList has a real width.
        backgroundList.post(() -> updateItemWidth(spacing));

        // Set the prefs
        adapter.setPrefs(prefs);

        // Save the selected style when an item is clicked
        adapter.setItemClickListener(this::onStyleClicked);
    }

    private void bindViews() {
        titleText = findViewById(R.id.text_title);
        backButton = findViewById(R.id.button_back);
        galleryButton = findViewById(R.id.button_gallery);
        wallpaperButton = findViewById(R.id.button_wallpaper);
        backgroundList = findViewById(R.id.recycler_backgrounds);
        enableSwitch = findViewById(R.id.switch_enable);
        decorationText = findViewById(R.id.text_decoration);

        final Typeface mainFontBold = Fonts.getTitleFont();
        decorationText.setTypeface(Fonts.getDecorationTypeface());

        titleText.setTypeface(mainFontBold);

        final int mainColor = AppContext.getInstance().getResources().getColor(R.color.icon_tint);
        // SRC_IN keeps each icon's alpha shape and replaces its colour with icon_tint.
        final PorterDuffColorFilter filter = new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_IN);

        backButton.setColorFilter(filter);
        wallpaperButton.setColorFilter(filter);
        galleryButton.setColorFilter(filter);

        enableSwitch.setOnCheckedChangeListener(this::onDecorationToggled);

        // The label only flips the switch, so the label and the switch drive the same
        // checked-change listener.
        decorationText.setOnClickListener(this::toggleSwitch);
        wallpaperButton.setOnClickListener(this::onWallpaperClicked);
        galleryButton.setOnClickListener(this::onGalleryClicked);
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void showAdAfterSave() {
        // Both flows use the shared secondary interstitial; its dismissal reaches onDone through
        // the base class listener.
        InterstitialAdManager interstitial = InterstitialAdManager.secondaryInstance;

        interstitial.showAd(this);
    }

    private void showAdAfterSaveOnUiThread() {
        runOnUiThread(this::showAdAfterSave);
    }

    private void showAdAfterApply() {
        InterstitialAdManager interstitial = InterstitialAdManager.secondaryInstance;

        interstitial.showAd(this);
    }

    private void showAdAfterApplyOnUiThread() {
        runOnUiThread(this::showAdAfterApply);
    }

    private void applyWallpaper() {
        try {
            Bitmap bitmap = renderBackground();

            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppContext.getInstance());
            // WallpaperManager.setBitmap throws IOException on failure, which the catch below
            // turns into the error toast.
            wallpaperManager.setBitmap(bitmap);

            if (bitmap != null) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // No "Wallpaper applied!" after a failure.
            pendingAction = -1;
            runOnUiThread(this::showSaveError);
        }
    }

    private void showSaveError() {
        Fonts.toast(this, "We have encountered a problem. Please make sure you have enough space on your device");
    }

    private void updateItemWidth(float spacing) {
        int listWidth = backgroundList.getWidth();

        // Fits about 3.4 tiles and three gaps into the visible width: a 1080 px list with 24 px
        // spacing gives (1080 - 72) / 3.4 = 296 px. A list not yet laid out has width 0, which
        // gives a negative value and falls back to 300.
        int itemWidth = (int) ((listWidth - spacing * 3) / 3.4F);
        if (itemWidth <= 0) {
            itemWidth = 300;
        }

        adapter.setItemWidth(itemWidth);
    }

    private void onStyleClicked(View v) {
        // The adapter updates the static selection before calling this listener, so the stored
        // style matches the tapped tile.
        prefs.setValue("background_style_v3", BackgroundAdapter.getSelectedPosition());

        if (backgroundList.getLayoutManager() != null) {
            // Scrolls the list to bring the tapped tile into view through the layout manager set
            // in setupBackgrounds.
            backgroundList.getLayoutManager().smoothScrollToPosition(backgroundList, null, BackgroundAdapter.getSelectedPosition());
        }
    }

    private void updateAdapterOverlay(boolean show) {
        adapter.setOverlay(show, decorationBitmap);
        // Every tile shows the overlay, so all of them are rebound.
        adapter.notifyDataSetChanged();
    }

    private void toggleDecoration(boolean checked) {
        // Runs on the executor thread; the stored setting is updated before the bitmap is built.
        AppSettings.decorationEnabled.set(checked);

        final Bitmap old = decorationBitmap;

        if (checked) {
            // The old bitmap is recycled only after the new one is assigned; the adapter may still
            // hold the old one until updateAdapterOverlay runs, and bind skips overlays that are
            // recycled.
            decorationBitmap = createDecoration();

            if (old != null && !old.isRecycled()) {
                old.recycle();
            }
        } else {
            // Switching off drops the reference without recycling the old bitmap.
            decorationBitmap = null;
        }

        runOnUiThread(() -> updateAdapterOverlay(checked));
    }

    private void onDecorationToggled(CompoundButton buttonView, boolean isChecked) {
        // Queued on the single-thread executor, so decoration builds and renders run one after
        // another in the order of the clicks.
        executor.execute(() -> toggleDecoration(isChecked));
    }

    private void toggleSwitch(View v) {
        enableSwitch.setChecked(!enableSwitch.isChecked());
    }

    private void onWallpaperClicked(View v) {
        startApplyWallpaper();
    }

    private void onGalleryClicked(View v) {
        startSaveToGallery();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void showMessage(String text, View anchor) {
        // The y offset is the anchor's height plus the message_offset dimension, passed to
        // Fonts.showToastAt with no gravity.
        int yOffset = (int) (anchor.getHeight() + getResources().getDimension(R.dimen.message_offset));

        Fonts.showToastAt(this, text, Gravity.NO_GRAVITY, yOffset);
    }

    public void setOverlayVisibility(int visibility) {
        // Looked up once and cached; a layout without that view leaves the field null and the call
        // does nothing.
        if (overlayView == null) {
            overlayView = findViewById(R.id.view_background_overlay);
        }

        if (overlayView != null) {
            overlayView.setVisibility(visibility);
        }
    }

    /**
     * Builds the decoration for the stored setting on the executor, then sets the switch from it;
     * that fires onDecorationToggled, which builds the decoration again on the executor after it.
     */
    protected void restoreDecoration() {
        final boolean isDecorationActive = AppSettings.decorationEnabled.get();

        executor.execute(() -> {
            final Bitmap old = decorationBitmap;

            if (isDecorationActive) {
                decorationBitmap = createDecoration();

                if (old != null && !old.isRecycled()) {
                    old.recycle();
                }
            } else {
                decorationBitmap = null;
            }
        });

        enableSwitch.setChecked(isDecorationActive);
    }

    /**
     * Called on the executor thread; this class keeps the returned bitmap and recycles it when it
     * is replaced.
     */
    protected abstract Bitmap createDecoration();

    /**
     * Called on the executor thread from renderBackground, which recycles background straight
     * after this call, and the callers recycle the result too, so the result must be a bitmap
     * separate from background.
     */
    protected abstract Bitmap applyDecoration(Bitmap background, Bitmap decorationBitmap, boolean isDecorationActive);

    @Override
    protected void onDone() {
        super.onDone();

        String message;

        // pendingAction of -1, as left by a failed apply, gives an empty message.
        if (pendingAction == 1) {
            message = "Wallpaper applied!";
        } else if (pendingAction == 2) {
            message = "Image saved to gallery";
        } else  {
            message = "";
        }

        final View nativeBannerLayoutAdmob = findViewById(R.id.native_banner_layout_admob);

        // Posted so the banner's height is known when the offset is computed.
        nativeBannerLayoutAdmob.post(() -> showMessage(message, nativeBannerLayoutAdmob));

        finish();
    }

    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Built on the thread that creates the activity, which is the UI thread, so delayed ad
     * callbacks run there.
     */
    private Handler handler = new Handler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a granted result for request 1102 restarts the save; pendingAction is already 2
        // from the first attempt.
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            startSaveToGallery();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        showBanner();

        initPrefs();

        bindViews();
        setupBackgrounds();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The overlay view is shown while the screen is paused and hidden again in onResume.
        setOverlayVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setOverlayVisibility(View.GONE);

        // Stores the current selection on each resume, so the preference matches the list even
        // when no click changed it.
        prefs.setValue("background_style_v3", BackgroundAdapter.getSelectedPosition());
    }

}
