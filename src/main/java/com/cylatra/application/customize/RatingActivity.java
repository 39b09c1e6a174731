/*
 * Adds a five-star rating panel and a follow-up rate prompt to the preview flow. Tapping a star
 * stores a rating of 1–5 in AppSettings, hides the panel and opens the rating dialog.
 * preferenceListener hides the panel as soon as the stored rating becomes non-zero; it is
 * unregistered in onDestroy. Opening the customize preview sets rateRequested, and the next
 * onResume offers the rate dialog once, only if no rating has been stored.
 */
package com.cylatra.application.customize;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.AppPreferences;
import com.cylatra.application.AppSettings;
import com.cylatra.application.Fonts;
import com.cylatra.render.ColorRes;
import com.cylatra.render.IdRes;
import com.cylatra.lib.dialog.RateAppDialog;
import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.AppContext;

public abstract class RatingActivity extends PreviewActivity {
    private View ratePanel;
    private View rateBackground;
    private TextView rateTitle;
    private ImageView rateLeft;
    private ImageView rateRight;

    public ImageView firstStar;
    public ImageView secondStar;
    public ImageView thirdStar;
    public ImageView fourthStar;
    public ImageView fifthStar;

    public ImageView[] stars;

    /**
     * Needs ratePanel, so it is called from initRateViews. Each loop pass copies i into its own
     * final variable, so every lambda keeps its own index 0–4.
     */
    private void initStars() {
        firstStar = ratePanel.findViewById(IdRes.star1);
        secondStar = ratePanel.findViewById(IdRes.star2);
        thirdStar = ratePanel.findViewById(IdRes.star3);
        fourthStar = ratePanel.findViewById(IdRes.star4);
        fifthStar = ratePanel.findViewById(IdRes.star5);

        stars = new ImageView[]{firstStar, secondStar, thirdStar, fourthStar, fifthStar};

        for (int i = 0; i < stars.length; i++) {
            final int starId = i;
            stars[i].setOnClickListener(view -> onStarClicked(starId, view));
        }
    }

    private void onStarClicked(int starId, View view) {
        setRateVisible(false);

        // The index is zero-based: the first star (0) stores 1 and the fifth (4) stores 5.
        int rate = starId + 1;

        AppSettings.rating.set(rate);
        AnalyticsEvents.logRate(AppSettings.rating.get());

        RateAppDialog.promptRating(this, rate);
    }

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Android can report a null key, for example when preferences are cleared; that case is
        // ignored.
        if (key == null) return;

        if (key.equalsIgnoreCase(AppSettings.rating.key)) {
            if (AppSettings.rating.get() != 0) {
                setRateVisible(false);
            }
        }
    }

    private boolean rateRequested = false;

    /**
     * Kept as a field so that unregistering in onDestroy passes the same listener object that was
     * registered.
     */
    protected SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = RatingActivity.this::onPreferenceChanged;

    private void openRateDialog() {
        AnalyticsEvents.logRateShow();

        RateAppDialog.promptRateApp(RatingActivity.this);
    }

    private void showRateIfNeeded() {
        // 0 means no rating has been stored yet.
        if (AppSettings.rating.get() != 0) return;

        openRateDialog();
    }

    @Override
    protected void openCustomizePreview() {
        super.openCustomizePreview();

        // Set after the preview starts, so the next onResume, when the user comes back, shows the
        // prompt.
        rateRequested = true;
    }

    protected void initRateViews() {
        ratePanel = findViewById(IdRes.layout_rate);
        rateBackground = findViewById(IdRes.layout_rate_background);
        rateTitle = findViewById(IdRes.layout_rate_title);
        rateLeft = findViewById(IdRes.rate_left);
        rateRight = findViewById(IdRes.rate_right);

        rateTitle.setTypeface(Fonts.getTextFont());

        int shadeColor = AppContext.get().getResources().getColor(ColorRes.rateShade);
        // Keeps the resource colour's RGB but replaces its alpha with 0x8a (138 of 255, about
        // 54%), so the shade is semi-transparent.
        shadeColor = Color.argb(0x8a, Color.red(shadeColor), Color.green(shadeColor), Color.blue(shadeColor));
        rateBackground.setBackgroundColor(shadeColor);

        initStars();
    }

    /**
     * All five views switch together so the shade and the panel never appear apart.
     */
    protected void setRateVisible(boolean visible) {
        if (visible) {
            ratePanel.setVisibility(View.VISIBLE);
            rateBackground.setVisibility(View.VISIBLE);
            rateTitle.setVisibility(View.VISIBLE);
            rateLeft.setVisibility(View.VISIBLE);
            rateRight.setVisibility(View.VISIBLE);
        } else {
            ratePanel.setVisibility(View.GONE);
            rateBackground.setVisibility(View.GONE);
            rateTitle.setVisibility(View.GONE);
            rateLeft.setVisibility(View.GONE);
            rateRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppPreferences.getInstance().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (rateRequested) {
            // Cleared before the prompt, so each trip to the preview offers it at most once.
            rateRequested = false;

            showRateIfNeeded();
        }
    }
}
