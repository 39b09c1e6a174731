/*
 * Runs an options screen. It loads setting defaults on a single background thread, then on the
 * main thread builds a row of category icons, attaches listeners to particular settings, and fills
 * a three-column style grid. Scrolling that grid keeps the matching category icon highlighted.
 * When an image is added or deleted, the change is saved on the executor: it recounts the stored
 * images, adjusts the selected background style index, and posts a scroll back to that style.
 * Every later step runs only after the defaults are loaded, so each one can rely on prefs.
 */
package com.cylatra.application.customize;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.WallpaperSurface;
import com.cylatra.application.AppConfig;
import com.cylatra.application.AppConfig.ImageOrigin;
import com.cylatra.application.AppContext;
import com.cylatra.application.AppPreferences;
import com.cylatra.application.AppSettings;
import com.cylatra.application.Fonts;
import com.cylatra.application.ads.banner.options.OptionsBannerHolder;
import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.iconpicker.CategoryRepository;
import com.cylatra.application.iconpicker.ElementAdapter;
import com.cylatra.application.iconpicker.Setting;
import com.cylatra.application.iconpicker.SettingGroup;
import com.cylatra.application.wallpaper.BitmapCache;
import com.cylatra.render.ColorRes;
import com.cylatra.render.DrawableRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;
import com.cylatra.render.R;
import com.cylatra.render.StringRes;
import com.cylatra.settings.Config;
import com.cylatra.settings.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Options screen: a row of category icons above a grid of style items. Work that touches
 * preferences or image storage runs on the single-thread executor, and view work is posted to
 * handler on the main thread. Because the executor has one thread, tasks queued there run in
 * submission order.
 */
public abstract class CustomizeActivity extends RatingActivity
{
    /**
     * Grid adapter for the style items. It stays null until buildOptionsGrid creates it, which is
     * why the scroll helpers check it before use.
     */
    private ElementAdapter styleAdapter;

    protected Button previewButton, doneButton;
    protected View overlayView;
    private View nativeBannerLayout;

    /**
     * Category icon views in category order. addOptionView adds them, and buildOptionsGrid and
     * highlightOption look them up by category index.
     */
    protected final List<View> optionViews = new ArrayList<>();
    protected LinearLayout optionsLayout;

    private RecyclerView optionsRecycler;
    private View backgroundOverlay;

    /**
     * The executor has one worker thread, so the preference and image-storage tasks queued here
     * never overlap.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The handler is built without a looper argument, so it binds to the thread that constructs
     * the activity. Every view update in this screen is posted through it.
     */
    protected Handler handler = new Handler();
    protected ConstraintLayout rootLayout;

    /**
     * Both fields use -1 to mean none. A pendingStyle other than -1 is written as the background
     * style on resume. selectedIndex is the category icon that is currently highlighted.
     */
    private int pendingStyle = -1, selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.customize);
        // Defaults load off the main thread, and initialize is posted only after prefs is
        // assigned, so every later step finds prefs set.
        executor.execute(this::setupPreferences);
    }

    private void setupPreferences()
    {
        prefs = PreferenceStore.loadDefaults();
        AppPreferences.getInstance().registerOnSharedPreferenceChangeListener(preferenceListener);
        handler.post(this::initialize);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 1105 and 1106 are the codes takePhoto and pickFromGallery pass when they ask for storage
        // permission. On RESULT_OK the matching action is retried.
        if (requestCode == 1105)
        {
            if (resultCode == Activity.RESULT_OK) takePhoto();
            return;
        }

        if (requestCode == 1106)
            if (resultCode == Activity.RESULT_OK) pickFromGallery();
    }

    @Override
    public void onBackPressed()
    {
        // While the grid is hidden in preview mode, Back toggles the preview button to return to
        // editing instead of closing the screen. A null recycler means the views are not bound
        // yet, so Back closes normally.
        if (optionsRecycler != null && optionsRecycler.getVisibility() != View.VISIBLE)
        {
            previewButton.callOnClick();
        }
        else
        {
            AnalyticsEvents.logSOptionsBack();
            super.onBackPressed();
        }
    }

    private void scrollToPosition(int position)
    {
        handler.post(() -> smoothScrollToPosition(position));
    }

    private void smoothScrollToPosition(int position)
    {
        // Snapping to the start makes the target row land at the top of the grid, not merely
        // scroll into view.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(CustomizeActivity.this)
        {
            // Snaps the target item to the start of the list
            @Override
            protected int getVerticalSnapPreference()
            {
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(position);

        // The layout manager is assigned in buildOptionsGrid. An IllegalArgumentException from
        // starting the scroll is logged and the scroll is skipped.
        try
        {
            //noinspection ConstantConditions
            optionsRecycler.getLayoutManager().startSmoothScroll(smoothScroller);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void initRateViews()
    {
        super.initRateViews();
        // Binding is posted, so it runs after the current main-thread message and before the click
        // listeners that initialize posts next.
        handler.post(this::bindViews);
    }

    private void bindViews()
    {
        rootLayout = findViewById(IdRes.parent);

        nativeBannerLayout = findViewById(IdRes.native_banner_layout_admob);

        optionsLayout = findViewById(IdRes.layout_selector_items);
        optionsRecycler = findViewById(IdRes.recycler_customize);

        doneButton = findViewById(IdRes.button_done);
        previewButton = findViewById(IdRes.button_preview);
        overlayView = findViewById(IdRes.view_overlay);

        doneButton.setTypeface(Fonts.getTextFont());
        previewButton.setTypeface(Fonts.getTextFont());
    }

    @Override
    protected void onImageLoaded(Context context, Bitmap bitmap, ImageOrigin origin)
    {
        // The image is stored on the executor, queued behind any earlier preference or image task.
        executor.execute(() -> saveImage(bitmap, origin));
    }

    private void onDoneClicked(View view)
    {
        showAdBeforePreview();
    }

    private void saveImage(Bitmap bitmap, ImageOrigin origin)
    {
        // The non-negative value from addImage goes on to persistImageChange, which selects the
        // style one less than that value.
        applyImageChange(AppConfig.addImage(bitmap, origin));
    }

    private void initialize()
    {
        // The order matters. initRateViews posts bindViews before postClickListeners posts
        // attachClickListeners, so the buttons exist when their listeners are set.
        setupLayout();
        initRateViews();
        postClickListeners();

        loadOptionsAsync();

        getIntent();
    }

    /**
     * Shows the options banner and hands this screen's settings to the live preview, which then
     * redraws whenever a setting changes.
     */
    private void setupLayout()
    {
        loadAd();
        ((WallpaperSurface) findViewById(R.id.wallpaper_preview)).setChoiceMap(prefs);
    }

    private void postPendingStyle()
    {
        handler.post(this::applyPendingStyle);
    }

    private void applyPendingStyle()
    {
        // After writing the style, the code finds the background style category by its title
        // (case-insensitive) and posts a scroll to that item. It then clears pendingStyle so the
        // value is applied only once.
        if (pendingStyle != -1)
        {
            prefs.setValue("background_style_v3", pendingStyle);

            for (int i = 0; i < CategoryRepository.getCategories().size(); i++)
            {
                SettingGroup group = CategoryRepository.getCategories().get(i);
                if (group.getKey().equalsIgnoreCase(getString(StringRes.backgroundStyleTitle)))
                {
                    int position = pendingStyle;
                    handler.post(() -> scrollToStyle(group, position));
                    break;
                }
            }

            pendingStyle = -1;
        }
    }

    private void scrollToStyle(SettingGroup settingGroup, int position)
    {
        if (styleAdapter != null)
        {
            // Turns a category and an item position within it into an adapter row to scroll to.
            int row = styleAdapter.getCategoryRowPosition(settingGroup, position);
            scrollToPosition(row);
        }
    }

    private void loadOptionsAsync()
    {
        executor.execute(this::loadOptions);
    }

    private void loadOptions()
    {
        // Runs on the executor. It attaches listeners to settings whose keys match certain string
        // resources, then posts one addOptionView per category in order. buildOptionsGrid is
        // posted last, so it runs after every icon view has been added.
        for (int i = 0; i < CategoryRepository.getCategories().size(); i++)
        {
            for (Setting setting : CategoryRepository.getCategories().get(i).getItems())
            {
                if (setting != null && setting.getKey() != null)
                {
                    if (setting.getKey().equals(AppContext.getContext().getResources().getString(StringRes.key_background_style)))
                    {
                        // Background style items get delete as their secondary action, and it
                        // receives the item's index.
                        setting.setSecondaryListener(this::requestDelete);
                    }
                    else if (setting.getKey().equals(getResources().getString(StringRes.key_background_add)))
                    {
                        // The add-image setting passes the chosen source position on: 0 starts the
                        // camera, 1 the gallery, and other positions do nothing.
                        setting.setPrimaryListener(position -> requestImageSource(setting, position));
                    }
                    else if (setting.getKey().equals(getResources().getString(StringRes.key_magictouch_sound)) || setting.getKey().equals(getResources().getString(StringRes.key_magictouch_style)))
                    {
                        setting.setPrimaryListener(this::onMagicTouchSelected);
                    }
                }
            }

            // This effectively final copy lets the posted lambda capture the index from this
            // iteration.
            int position = i;
            handler.post(() -> addOptionView(position));
        }

        handler.post(this::buildOptionsGrid);
    }

    private void onMagicTouchSelected(int position)
    {
        playMagicTouchSound();
    }

    private void playMagicTouchSound()
    {
        // An empty URI string means no sound is chosen. MediaPlayer.create returns null when it
        // cannot prepare the source. Both cases return without playing.
        String uristring = Config.getRingtoneName((Integer) prefs.getValue("magictouch_sound_v3"));
        if ("".equals(uristring)) return;

        MediaPlayer player = MediaPlayer.create(AppContext.getContext(), Uri.parse(uristring));
        if (player == null) return;

        // The stored volume is passed through Config.getLogScaledValue before it is set on both
        // channels.
        float volume = Config.getLogScaledValue((Float) prefs.getValue("magictouch_volume_v4"));

        player.setVolume(volume, volume);
        // Each player releases itself when playback ends, so the method keeps no reference to it.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    private void requestImageSource(final Setting setting, final int position)
    {
        handler.post(() -> onImageSourceChosen(position, setting));
    }

    private void onImageSourceChosen(int position, Setting setting)
    {
        switch (position)
        {
            case 0:
            {
                if (setting.getPreferenceKey() != null)
                {
                    AnalyticsEvents.logCustomizeItemClick(setting.getPreferenceKey());
                    AnalyticsEvents.logCustomizeCameraClick();
                }

                takePhoto();
                break;
            }

            case 1:
            {
                if (setting.getPreferenceKey() != null)
                {
                    AnalyticsEvents.logCustomizeItemClick(setting.getPreferenceKey());
                    AnalyticsEvents.logCustomizeCameraClick();
                }

                pickFromGallery();
                break;
            }
        }
    }

    private void requestDelete(final int index)
    {
        handler.post(() -> deleteImage(index));
    }

    private void deleteImage(int index)
    {
        // A null entry ends the call. Only gallery and camera images are removed; DAILY entries
        // and every other origin only show a toast.
        AppConfig.ImageEntry entry = AppConfig.getImageEntry(index);

        if (entry == null) return;

        switch (entry.origin)
        {
            case DAILY:
                Fonts.toast(CustomizeActivity.this, "We cannot delete purchased wallpapers at this time");
                break;

            case GALLERY:
            case CAMERA:
                AppConfig.removeImage(entry);
                // The index is passed negated so that persistImageChange can tell a deletion from
                // an addition.
                applyImageChange(-index);
                break;

            default:
                Fonts.toast(CustomizeActivity.this, "We cannot delete default images");
                break;
        }
    }

    protected void applyImageChange(int result)
    {
        executor.execute(() -> persistImageChange(result));
    }

    /**
     * The sign of index encodes the change. A value r >= 0 from an addition selects r - 1. A value
     * -d means image d was removed. If d is the selected style, the selection resets to 0. If d is
     * below the selected style, the selection drops by one so the same picture stays chosen.
     * Example: with style 5 selected, deleting image 3 passes -3 and stores 4. Any other deletion
     * leaves targetIndex negative, and the stored style is not changed.
     */
    private void persistImageChange(int index)
    {
        // The global settings and this screen's prefs both get the new image count, so they agree
        // on the range of valid style values.
        PreferenceStore.getSettings().setCount("background_style_v3", AppConfig.getImageCount());
        prefs.setCount("background_style_v3", AppConfig.getImageCount());

        // Cached background bitmaps from one below the layer-set threshold upward are dropped, and
        // the cache is preloaded again.
        BitmapCache.clearRange("background_style_v3", Config.getLayerSetThreshold() - 1, Integer.MAX_VALUE);
        BitmapCache.preload();

        int targetIndex = (index >= 0) ? (index - 1) : index;
        if (-index == (int) prefs.getValue("background_style_v3")) targetIndex = 0;
        // A deletion below the stored style moves the same image one place down.
        else if (index < 0 && -index < (int) prefs.getValue("background_style_v3")) targetIndex = (int) prefs.getValue("background_style_v3") - 1;

        if (targetIndex >= 0) prefs.setValue("background_style_v3", targetIndex);

        int finalTargetIndex = targetIndex;
        handler.post(() -> scrollToSelectedStyle(finalTargetIndex));
    }

    private void scrollToSelectedStyle(int targetIndex)
    {
        // The adapter is refreshed first so its rows reflect the new image count before the scroll
        // target is computed.
        if (styleAdapter != null)
            styleAdapter.refresh();

        int index = 0;

        // Finds the background style category by its title. If none matches, index stays 0.
        for (int i = 0; i < CategoryRepository.getCategories().size(); i++)
        {
            if (CategoryRepository.getCategories().get(i).getKey().equalsIgnoreCase(getString(StringRes.backgroundStyleTitle)))
            {
                index = i;
                break;
            }
        }

        if (styleAdapter != null)
        {
            int row = styleAdapter.findCategoryRow(index);
            // The style index is added to the category's row. Example: if findCategoryRow returns
            // 7 and targetIndex is 2, the grid scrolls to row 9.
            scrollToPosition(row + targetIndex);
        }
    }

    private void postHighlight(int index)
    {
        handler.post(() -> highlightOption(index));
    }

    private void postClickListeners()
    {
        handler.post(this::attachClickListeners);
    }

    private void attachClickListeners()
    {
        OptionsBannerHolder.optionsInstance.setAdVisible(true);

        doneButton.setOnClickListener(this::onDoneClicked);
        previewButton.setOnClickListener((View view) ->
                {
                    // The button's label holds the mode. While it reads "Preview", a click hides
                    // the icon row, grid, banner and overlay and changes the label to "Edit". With
                    // any other label, a click restores them.
                    if (previewButton.getText().equals("Preview"))
                    {
                        // Ad is hidden
                        OptionsBannerHolder.optionsInstance.setAdVisible(false);
                        optionsLayout.setVisibility(View.GONE);
                        optionsRecycler.setVisibility(View.GONE);
                        nativeBannerLayout.setVisibility(View.GONE);
                        overlayView.setVisibility(View.GONE);
                        previewButton.setText("Edit");
                        // The rating prompt appears in preview only while no rating is stored.
                        if (AppSettings.rating.get() <= 0)
                            setRateVisible(true);
                        else
                            setRateVisible(false);
                    }
                    else
                    {
                        // Ad is shown
                        OptionsBannerHolder.optionsInstance.setAdVisible(true);
                        optionsLayout.setVisibility(View.VISIBLE);
                        optionsRecycler.setVisibility(View.VISIBLE);
                        nativeBannerLayout.setVisibility(View.VISIBLE);
                        overlayView.setVisibility(View.VISIBLE);
                        previewButton.setText("Preview");
                        setRateVisible(false);
                    }
                }
        );
    }

    private void postTint(View optionView)
    {
        handler.post(() -> tintOption(optionView));
    }

    private void tintOption(View optionView)
    {
        // Each new icon starts with the normal background and the highlight tint.
        ImageView imageView = optionView.findViewById(IdRes.image_option);
        optionView.setBackgroundResource(DrawableRes.normalBackground);
        imageView.setColorFilter(getResources().getColor(ColorRes.highlight), PorterDuff.Mode.SRC_ATOP);
    }

    private void buildOptionsGrid()
    {
        // The row is rebuilt from optionViews, and clearing it first keeps icons from being added
        // twice.
        optionsLayout.removeAllViews();

        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);

        // With three icons or fewer, the icon row ends at the half guideline. With more, it
        // reaches down to the top of the preview button.
        if (optionViews.size() <= 3)
            set.connect(IdRes.layout_selector_items, ConstraintSet.BOTTOM, IdRes.guideline_half, ConstraintSet.BOTTOM, 0);
        else set.connect(IdRes.layout_selector_items, ConstraintSet.BOTTOM, IdRes.button_preview, ConstraintSet.TOP, 0);

        set.applyTo(rootLayout);

        for (int i = 0; i < optionViews.size(); i++)
        {
            View optionView = optionViews.get(i);
            optionsLayout.addView(optionView);

            // A weighted Space (weight 1) goes between icons but not after the last one, so the
            // icons spread evenly across the row.
            if (i != optionViews.size() - 1)
            {
                Space space = new Space(this);
                space.setLayoutParams(new LinearLayout.LayoutParams(1, 0, 1));
                optionsLayout.addView(space);
            }
        }

        // The first category starts highlighted.
        postHighlight(0);

        // The grid has three columns. The span lookup set below lets the adapter decide how many
        // columns each position spans.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        styleAdapter = new ElementAdapter(this, prefs);

        optionsRecycler.setHasFixedSize(true);
        optionsRecycler.setAdapter(styleAdapter);

        optionsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Maps the first visible grid row back to its category and highlights that
                // category's icon, so the icon row follows the scroll.
                int firstVisibleRow = layoutManager.findFirstVisibleItemPosition();

                if (styleAdapter != null)
                {
                    int firstVisiblePosition = styleAdapter.getCategoryIndex(firstVisibleRow);
                    CustomizeActivity.this.postHighlight(firstVisiblePosition);
                }
            }
        });

        optionsRecycler.setLayoutManager(layoutManager);
        styleAdapter.setCategories(CategoryRepository.getCategories());
        styleAdapter.attachRecyclerView(optionsRecycler);

        layoutManager.setSpanSizeLookup(new AdapterSpanSizeLookup(styleAdapter));
    }

    private void addOptionView(int index)
    {
        // The view is inflated against optionsLayout but not attached to it; buildOptionsGrid adds
        // it later.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        View optionView = inflater.inflate(LayoutRes.option_item, optionsLayout, false);
        postTint(optionView);

        SettingGroup option = CategoryRepository.getCategories().get(index);
        ImageView icon = optionView.findViewById(IdRes.image_option);

        option.applyImage(icon);
        optionViews.add(optionView);

        optionView.setOnClickListener(v -> {
            onOptionClicked(index, v);
        });
    }

    private void onOptionClicked(final int index, View view)
    {
        AnalyticsEvents.logCustomizeCategoryClick();

        // Shows the grid again in case preview hid it and resets the label to match. Then it
        // scrolls the category's first row to the top.
        optionsRecycler.setVisibility(View.VISIBLE);
        previewButton.setText("Preview");

        if (styleAdapter != null)
        {
            int row = styleAdapter.findCategoryRow(index);
            scrollToPosition(row);
        }
    }

    private void highlightOption(int index)
    {
        // selectedIndex is updated before the same-index check, so a repeated call for the current
        // category returns early.
        int previousIndex = selectedIndex;
        selectedIndex = index;

        if (previousIndex == index) return;
        final int selected = getResources().getColor(ColorRes.highlight);
        final int deselected = getResources().getColor(ColorRes.normal);

        // Waits until the option views for both indices have been added
        while (optionViews.size() < previousIndex || optionViews.size() < index) ;

        // The old icon shrinks from 1.25 to 1 while its tint moves from the selected to the normal
        // color. The new icon grows and shifts color the other way. Both animations take 200 ms.
        if (previousIndex != -1)
        {
            View oldSelectedView = optionViews.get(previousIndex);
            oldSelectedView.setBackgroundResource(DrawableRes.normalBackground);
            animateOption(oldSelectedView, 200, 1.25f, 1f, selected, deselected);
        }

        if (index != -1)
        {
            View newSelectedView = optionViews.get(index);
            newSelectedView.setBackgroundResource(DrawableRes.selectedBackground);
            animateOption(newSelectedView, 200, 1f, 1.25f, deselected, selected);
        }
    }

    /**
     * The scale is centred on the view and kept after it ends (fillAfter). In parallel, the icon's
     * tint is interpolated between the two ARGB colors over the same duration.
     */
    private void animateOption(View optionView, final int duration, final float startScale, final float endScale, final int from, final int to)
    {
        handler.post(() -> {
            Animation animation = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(duration);
            optionView.startAnimation(animation);

            ImageView iconView = optionView.findViewById(IdRes.image_option);
            ValueAnimator anim = new ValueAnimator();
            anim.setIntValues(from, to);
            anim.setEvaluator(new ArgbEvaluator());
            anim.addUpdateListener(valueAnimator -> iconView.setColorFilter((Integer) valueAnimator.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP));
            anim.setDuration(duration);
            anim.start();
        });
    }

    @Override
    protected void onResume()
    {
        AnalyticsEvents.logOptionsScreen(this);
        super.onResume();
        // Queued on the executor so it runs after preference loading, then posted back to the main
        // thread.
        schedulePendingStyle();

        // The background overlay is hidden while the screen is in the foreground and shown again
        // in onPause.
        setOverlayVisibility(View.GONE);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        setOverlayVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Work already queued still runs; the thread ends after it.
        executor.shutdown();
    }

    private void schedulePendingStyle()
    {
        executor.execute(this::postPendingStyle);
    }

    public void setOverlayVisibility(int visibility)
    {
        // Looked up on first use. If the layout has no such view, the field stays null and the
        // call does nothing.
        if (backgroundOverlay == null)
        {
            backgroundOverlay = findViewById(IdRes.view_background_overlay);
        }

        if (backgroundOverlay != null)
        {
            backgroundOverlay.setVisibility(visibility);
        }
    }

    /**
     * Holds the adapter only weakly and asks it how many of the three grid columns each position
     * spans.
     */
    private static class AdapterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
    {
        private WeakReference<ElementAdapter> adapterRef;

        AdapterSpanSizeLookup(ElementAdapter adapter)
        {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public int getSpanSize(int position)
        {
            return adapterRef.get().getSpanSize(position);
        }
    }
}
