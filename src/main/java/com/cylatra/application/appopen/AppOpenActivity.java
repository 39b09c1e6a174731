/*
 * Runs the app's opening screen on top of a splash-ad base class; concrete subclasses supply what
 * the two main buttons do through onLiveWallpaperSelected and onApply. onCreate first updates
 * launch and day counters in AppSettings and logs analytics, then inflates the layout with its
 * root hidden. The root is shown either by a 2 s timer or when the splash is dismissed, whichever
 * comes first. onCreate then wires the buttons, schedules a one-time reminder alarm and shows a
 * banner. The splash overlay view follows setSplashVisibility: it is hidden on every resume and
 * shown again on pause, unless a button tap set overlayDismissed just before leaving.
 */
package com.cylatra.application.appopen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.AppContext;
import com.cylatra.application.AppSettings;
import com.cylatra.application.Fonts;
import com.cylatra.application.ReminderService;
import com.cylatra.application.ads.SplashAdActivity;
import com.cylatra.application.ads.banner.standard.StandardBannerHolder;
import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.promo.PromoRepository;
import com.cylatra.promo.analytics.DailyUserTracker;
import com.cylatra.render.ColorRes;
import com.cylatra.render.DimenRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;
import com.cylatra.render.ResourceIds;
import com.cylatra.render.StringRes;
import com.cylatra.lib.dialog.MessageDialog;
import com.cylatra.lib.dialog.RateAppDialog;
import com.cylatra.application.gdpr.GDPRDetailActivity;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public abstract class AppOpenActivity extends SplashAdActivity {

    @Override
    public void onSplashDismissed() {
        super.onSplashDismissed();

        // layoutRoot starts INVISIBLE in onCreate; both this and the delayed showLayout only set
        // it VISIBLE, so the later of the two changes nothing.
        layoutRoot.setVisibility(View.VISIBLE);
    }

    private void reportDate(){
        // The calendar uses a fixed time zone, not the device zone, so every device produces the
        // same day string at the same instant.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Helsinki"));

        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so a raw value of 2 becomes 3 and prints as "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Locale.US keeps ASCII digits whatever the device language is; the fields are zero-padded
        // to 4, 2 and 2 digits with dots between them.
        String date = String.format(Locale.US,"%04d.%02d.%02d", year, month, day);

        DailyUserTracker.recordDailyUser(date);
    }

    public Button liveWallpaperButton;
    public Button applyImageButton;
    private TextView howToText;
    private TextView rateText;
    private ImageView rateLeft;
    private ImageView rateRight;
    private TextView privacyText;

    /**
     * The height is truncated to whole pixels; requestLayout makes the changed params take effect
     * on the next layout pass.
     */
    private void setButtonHeight(Button button, float height) {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        params.height = (int) height;
        button.setLayoutParams(params);
        button.invalidate();
        button.requestLayout();
    }

    private void onApplyClicked(View view) {
        // Set before leaving so that the onPause caused by the next screen does not show the
        // splash overlay again.
        overlayDismissed = true;
        onApply();
    }

    private void onLiveWallpaperClicked(View view) {
        // Same flag as in onApplyClicked, for the same reason; the subclass hook runs last, after
        // the setting and the analytics.
        overlayDismissed = true;
        AppSettings.liveWallpaperClicked.set(true);

        AnalyticsEvents.logSOpenCustomize();
        AnalyticsEvents.logOptionsScreen(this);

        onLiveWallpaperSelected();
    }

    private TextView titleText;
    private ImageView iconBackground;

    private void onHowToClicked(View view) {
        // The app name at the end comes from the string resources, so the fallback path names the
        // installed app.
        MessageDialog.showMessage(this, "How to apply", "\uD83D\uDD30 Tap SET WALLPAPER the first time you open the app\n\n" +
                "\uD83D\uDD30 Configure the live wallpaper\n\n" +
                "\uD83D\uDD30 Tap SAVE; we will show you an ad to keep the app free to download and customize\n\n" +
                "\uD83D\uDD30 Tap APPLY, then confirm your live wallpaper\n\n" +
                "\uD83D\uDD30 RATE US and leave a feedback\n\n" +
                "\nIf the above does not work, try the following: Home -> Menu -> Wallpapers -> Live Wallpapers -> Select \"" + AppContext.get().getResources().getString(StringRes.appName) + "\".");

    }

    private void onRateClicked(View view) {
        openRatePage();
    }

    private void onPrivacyClicked(View view){
        startActivity(new Intent(this, GDPRDetailActivity.class));
    }

    /**
     * Only shrinks the buttons, never grows them, and takes both heights from the live-wallpaper
     * button. Example: background 1000 px, button 600 px, margin 10 px ×8 = 80; the total 1280
     * exceeds 1000, so each button becomes (1000 − 80) / 2 = 460 px.
     */
    private void resizeButtons() {
        int mainLayoutHeight = backgroundView.getHeight();
        int buttonHeight = liveWallpaperButton.getHeight();
        float buttonMargins = getResources().getDimension(DimenRes.buttonMargin) * 8;

        float totalHeight = buttonHeight * 2 + buttonMargins;

        if (totalHeight > mainLayoutHeight) {
            float newButtonHeight = (mainLayoutHeight - buttonMargins) / 2;

            setButtonHeight(liveWallpaperButton, newButtonHeight);
            setButtonHeight(applyImageButton, newButtonHeight);
        }
    }

    protected abstract void onLiveWallpaperSelected();

    protected abstract void onApply();

    /**
     * Must run after setContentView and after backgroundView is assigned, because the resize at
     * its end is posted on backgroundView.
     */
    protected void initViews() {
        liveWallpaperButton = findViewById(IdRes.button_live_wallpaper);
        applyImageButton = findViewById(IdRes.button_apply_image);
        howToText = findViewById(IdRes.text_howto);
        rateText = findViewById(IdRes.text_rate);
        rateLeft = findViewById(IdRes.rate_left);
        rateRight = findViewById(IdRes.rate_right);
        privacyText = findViewById(IdRes.text_privacy);

        applyImageButton.setTypeface(Fonts.getTextFont());
        liveWallpaperButton.setTypeface(Fonts.getTextFont());
        howToText.setTypeface(Fonts.getTextFont());
        rateText.setTypeface(Fonts.getTextFont());
        privacyText.setTypeface(Fonts.getTextFont());

        applyImageButton.setOnClickListener(AppOpenActivity.this::onApplyClicked);
        liveWallpaperButton.setOnClickListener(AppOpenActivity.this::onLiveWallpaperClicked);
        howToText.setOnClickListener(AppOpenActivity.this::onHowToClicked);
        rateText.setOnClickListener(AppOpenActivity.this::onRateClicked);
        privacyText.setOnClickListener(AppOpenActivity.this::onPrivacyClicked);

        PromoRepository.loadFeaturedApps(null);

        // Posting defers the resize until after layout; before that, getHeight would return 0 for
        // both views.
        backgroundView.post(AppOpenActivity.this::resizeButtons);
    }

    @Override
    public void onBackPressed() {
        AnalyticsEvents.logSOpenBack();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsEvents.logOpenScreen(this);

        AppSettings.resetOnAppOpen.set(false);

        AnalyticsEvents.logAppOpenedAll();

        //increment launch counter
        AppSettings.launchCount.set(AppSettings.launchCount.get() + 1);

        //first launch
        if (AppSettings.firstLaunchDay.get() == -1) {
            // -1 marks "not set yet". toDays truncates the current time to whole days since the
            // epoch and toMillis turns that back into milliseconds, so the stored value is the
            // start of a UTC day.
            AppSettings.firstLaunchDay.set(TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())));
        }

        long firstLaunchMS = AppSettings.firstLaunchDay.get();

        // whole days since the first launch
        long currentDay = TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()));
        // Both values are day-aligned, so the division is exact. Example: first launch 0 ms and
        // now 172800000 ms gives diff 2.
        int diff = (int) ((currentDay - firstLaunchMS) / 1000L / 60L / 60L / 24L);

        int lastDay = AppSettings.lastDayIndex.get();

        // dailyCounter starts again from 0 whenever the day index differs from the one stored on
        // the previous open.
        if (diff != lastDay) {
            AppSettings.lastDayIndex.set(diff);
            AppSettings.dailyCounter.set(0);
        }

        if (getIntent().getBooleanExtra("start_from_wallpaper", false)) AnalyticsEvents.logAppOpenedFromWallpaper();

        if (getIntent().getBooleanExtra("started_from_notification", false)) AnalyticsEvents.logNotification24HClick();

        if (AppSettings.firstLaunch.get()) {
            // The flag is cleared before reportDate runs, so a report that throws is not retried
            // on later opens; the catch lets onCreate go on.
            AppSettings.firstLaunch.set(false);

            AnalyticsEvents.logAppOpenedFirst();

            try {
                reportDate();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // Must come before every findViewById call below, or they return null.
        setContentView(LayoutRes.activityAppOpen);

        layoutRoot = findViewById(IdRes.layout_root);
        layoutRoot.setVisibility(View.INVISIBLE);

        backgroundView = findViewById(IdRes.view_background);

        // The handler was created on the main thread, so showLayout runs there after 2000 ms even
        // if the splash is never dismissed.
        handler.postDelayed(this::showLayout, 2000);

        backgroundOverlay = findViewById(IdRes.view_background_overlay);

        titleText = findViewById(IdRes.app_title);
        iconBackground = findViewById(IdRes.image_icon_background);

        int iconColor = AppContext.get().getResources().getColor(ColorRes.iconTint);
        // SRC_IN paints the icon's opaque pixels in the tint colour and keeps its transparent
        // ones.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        iconBackground.setColorFilter(filter);

        titleText.setTypeface(Fonts.getTitleFont());

        backgroundOverlay.setOnClickListener(AppOpenActivity.this::hideOverlay);

        // initViews depends on backgroundView, which is assigned above.
        initViews();
        scheduleReminder();

        // Passing a WeakReference by itself does not keep this activity reachable.
        WeakReference<Activity> targetActivity = new WeakReference<Activity>(this);
        StandardBannerHolder.standardInstance.showBanner(targetActivity,null);
    }

    private Handler handler = new Handler();
    private View layoutRoot;

    @Override
    public void setSplashVisibility(int visibility) {
        super.setSplashVisibility(visibility);
        Log.d("TAG", "appopen update overlay state:::   " + (View.GONE == visibility) + "   -   " + (visibility == View.VISIBLE));

        // The view is looked up again if the field is still null, for example when this runs
        // before onCreate has assigned it. Before setContentView the lookup also fails, and only a
        // log line is written.
        if (backgroundOverlay == null) backgroundOverlay = findViewById(IdRes.view_background_overlay);

        if (backgroundOverlay != null) {
            Log.d("TAG", "appopen overlay is not null");
            backgroundOverlay.setVisibility(visibility);
        } else {
            Log.d("TAG", "appopen overlay is NULLLLLLL");
        }
    }

    private View backgroundView;

    private void showLayout() {
        layoutRoot.setVisibility(View.VISIBLE);
    }

    private void hideOverlay(View view) {
        backgroundOverlay.setVisibility(View.GONE);
    }

    private View backgroundOverlay;

    private boolean overlayDismissed = false;

    @Override
    protected void onPause() {
        super.onPause();

        Log.d("TAG", "appopen update overlay onpause");

        // A pause that did not come from a button tap shows the overlay again. The flag is then
        // cleared so each pause is judged on its own.
        if (!overlayDismissed) {
            setSplashVisibility(View.VISIBLE);
        }

        overlayDismissed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsEvents.logOpenScreen(this);

        // A resource boolean decides whether the apply-image button appears at all.
        if (!getResources().getBoolean(ResourceIds.SHOW_APPLY_IMAGE)) {
            applyImageButton.setVisibility(View.GONE);
        } else {
            applyImageButton.setVisibility(View.VISIBLE);
        }

        // A rating of 0 means no star has been chosen yet (RatingActivity stores 1–5). Until then
        // the rate prompt is shown in place of the privacy link.
        if (AppSettings.rating.get() == 0) {
            rateText.setVisibility(View.VISIBLE);
            rateLeft.setVisibility(View.VISIBLE);
            rateRight.setVisibility(View.VISIBLE);
            privacyText.setVisibility(View.GONE);
        } else {
            rateText.setVisibility(View.GONE);
            rateLeft.setVisibility(View.GONE);
            rateRight.setVisibility(View.GONE);
            privacyText.setVisibility(View.VISIBLE);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        AppContext.setScreenSize(metrics.widthPixels, metrics.heightPixels);

        Log.d("TAG", "appopen update overlay onresume");
        // Hides the overlay and, through the super call, the splash state on every return to this
        // screen.
        setSplashVisibility(View.GONE);
    }

    private void openRatePage() {
        AnalyticsEvents.logRateShow();

        RateAppDialog.promptRateApp(this);
    }

    private void scheduleReminder() {
        // Runs only once per install state: the flag is set at the end, even if no AlarmManager
        // was available.
        if (AppSettings.reminderScheduled.get()) return;

        Intent intent = new Intent(this, ReminderService.class);

        // The activity's class name is stored so the reminder service knows which screen to open.
        String className = ReminderService.getClassName(getClass());

        AppSettings.reminderActivity.set(className);

        // Request code 0 with FLAG_UPDATE_CURRENT addresses the same PendingIntent each time, so
        // cancel() below removes an earlier alarm for it.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            long nextNotifyTime = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS; //24 hours

            // A single RTC_WAKEUP alarm that wakes the device 24 hours from now; it does not
            // repeat.
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextNotifyTime, pendingIntent);
        }

        AppSettings.reminderScheduled.set(true);
    }
}
