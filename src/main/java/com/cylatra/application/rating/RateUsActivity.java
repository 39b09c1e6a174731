/*
 * Base activity that shows a five-star rating prompt alongside apply and edit buttons; subclasses
 * supply the wallpaper picker. The rating block is shown only while the stored rating is zero or
 * below; tapping a star stores 1–5, logs it, opens the rating dialog and hides the block. A
 * preferences listener registered in onCreate and removed in onDestroy also hides the block when
 * the rating changes elsewhere. Apply sets a flag before starting the picker, and onResume clears
 * it and shows a toast once this package's live wallpaper is active.
 */
package com.cylatra.application.rating;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylatra.application.AppContext;
import com.cylatra.application.AppPreferences;
import com.cylatra.application.AppSettings;
import com.cylatra.application.Fonts;
import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.lib.BaseActivity;
import com.cylatra.lib.dialog.RateAppDialog;
import com.cylatra.render.ColorRes;
import com.cylatra.render.DimenRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

public abstract class RateUsActivity extends BaseActivity {

    /**
     * Set by the apply button and cleared in onResume, so the success toast appears once per
     * apply.
     */
    private boolean awaitingWallpaper = false;
    private View rateLayout;
    private ImageView[] stars;
    private TextView applyButton, editButton;
    private View rateBackground;
    private TextView rateTitle;

    private ImageView star1, star2, star3, star4, star5;

    /**
     * Must run after onCreate has assigned rateBackground and rateTitle, because setRateVisible
     * changes their visibility.
     */
    private void initStars() {
        star1 = rateLayout.findViewById(IdRes.star1);
        star2 = rateLayout.findViewById(IdRes.star2);
        star3 = rateLayout.findViewById(IdRes.star3);
        star4 = rateLayout.findViewById(IdRes.star4);
        star5 = rateLayout.findViewById(IdRes.star5);
        stars = new ImageView[] {
                star1, star2, star3, star4, star5
        };

        if (AppSettings.rating.get() > 0) {
            setRateVisible(false);
        } else {
            setRateVisible(true);
        }

        for (int i = 0; i < stars.length; i++) {
            // Copied to a final local so each listener stores its own 1-based rating.
            final int starIndex = i;
            stars[i].setOnClickListener(v -> {
                setRateVisible(false);
                AppSettings.rating.set(starIndex + 1);
                AnalyticsEvents.logRate(AppSettings.rating.get());

                RateAppDialog.promptRating(this, starIndex + 1);
            });
        }
    }

    /**
     * Kept in a field so the same listener object is passed to both register and unregister; a new
     * method reference would not match.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = this::onPrefChanged;

    private void onPrefChanged(SharedPreferences sharedPreferences, String key) {
        // Only a nonzero rating hides the block; resetting the rating to zero elsewhere does not
        // show it again.
        if (key != null && key.equalsIgnoreCase(AppSettings.rating.key)) {
            if (AppSettings.rating.get() != 0) {
                setRateVisible(false);
            }
        }
    }

    protected abstract void launchWallpaperPicker();

    /**
     * The flag is set before launching so the return to onResume can tell this flow from other
     * resumes.
     */
    private void onApplyClicked(View view) {
        awaitingWallpaper = true;
        launchWallpaperPicker();
    }


    private void onEditClicked(View view) {
        finish();
    }


    /**
     * Layout, background and title always switch together.
     */
    private void setRateVisible(boolean visible) {
        if (visible) {
            rateLayout.setVisibility(View.VISIBLE);
            rateBackground.setVisibility(View.VISIBLE);
            rateTitle.setVisibility(View.VISIBLE);
        } else {
            rateLayout.setVisibility(View.GONE);
            rateBackground.setVisibility(View.GONE);
            rateTitle.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityRateUs);
        editButton = findViewById(IdRes.text_edit);
        applyButton = findViewById(IdRes.text_apply);
        rateLayout = findViewById(IdRes.layout_rate);
        rateBackground = findViewById(IdRes.layout_rate_background);
        rateTitle = findViewById(IdRes.layout_rate_title);
        // Primary colour at alpha 138 shades both the rating background and the toolbar.
        int col = AppContext.get().getResources().getColor(ColorRes.primary);
        col = Color.argb(138, Color.red(col), Color.green(col), Color.blue(col));
        rateBackground.setBackgroundColor(col);

        findViewById(IdRes.toolbar).setBackgroundColor(col);

        editButton.setTypeface(Fonts.getTextFont());
        applyButton.setTypeface(Fonts.getTextFont());
        rateTitle.setTypeface(Fonts.getTextFont());

        applyButton.setOnClickListener(this::onApplyClicked);
        editButton.setOnClickListener(this::onEditClicked);

        // Registered before initStars so a rating stored by the star taps or the dialog also
        // reaches onPrefChanged.
        AppPreferences.getInstance().registerOnSharedPreferenceChangeListener(prefsListener);

        initStars();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppPreferences.getInstance().unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        // getWallpaperInfo returns null for a static image wallpaper, so only live wallpapers are
        // logged or matched.
        if (wallpaperManager != null && wallpaperManager.getWallpaperInfo() != null) {
            Log.d("TAG", "current wallpaper :::: " + wallpaperManager.getWallpaperInfo()
                    .getPackageName());
            Log.d("TAG", "current wallpaper :::: " + wallpaperManager.getWallpaperInfo()
                    .getPackageName()
                    .equalsIgnoreCase(getPackageName()));
        }
        if (awaitingWallpaper &&
                wallpaperManager != null && wallpaperManager.getWallpaperInfo() != null &&
                wallpaperManager.getWallpaperInfo().getPackageName().equalsIgnoreCase(getPackageName())
        ) {
            awaitingWallpaper = false;
            // The toast's vertical offset is the rating background's height plus the toastOffset
            // dimension.
            Fonts.showToast(this, "Wallpaper applied successfully!",
                    Toast.LENGTH_SHORT,
                    (int) (rateBackground.getHeight() + getResources().getDimension(DimenRes.toastOffset)));

        }
    }
}
