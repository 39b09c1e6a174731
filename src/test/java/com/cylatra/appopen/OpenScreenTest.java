/*
 * Drives the launcher activity under Robolectric and checks what a user sees from the first launch
 * on. It covers the splash dialog and when it closes, and the app-open ad on later launches. It
 * also covers the open screen's buttons, its rating, privacy and how-to lines, the ad request's
 * personalization flag, and first-launch bookkeeping with its daily reminder. Helpers start an
 * activity from any captured intent, find the launcher intent, close the ad on a relaunch, and
 * read ShadowLog output per tag, which is how analytics, Firestore and ad calls are checked.
 * Animation frames are paused before every test, and the ad-failure switch is reset after each
 * one.
 */
package com.cylatra.appopen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylatra.Settle;
import com.cylatra.application.*;
import com.cylatra.application.appopen.SplashDialog;
import com.cylatra.application.gdpr.GDPRDetailActivity;
import com.cylatra.lib.dialog.FeedbackDialog;
import com.cylatra.lib.dialog.RateAppDialog;
import com.cylatra.render.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandInAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The first screen, from the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class OpenScreenTest {
    /** Animation frames wait for the clock, as on a device (else the splash's 15 s pulse runs the clock on). */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * setLoadsFail is a static switch, so it is turned back off after every test; otherwise a test
     * that makes ad loads fail would carry that into the tests that follow.
     */
    @After
    public void loadsSucceed() {
        StandInAds.setLoadsFail(false);
    }

    /**
     * Builds the activity named by the intent's explicit component and runs it through create,
     * start and resume with the intent attached; an intent without a component throws a
     * NullPointerException. Used for the launcher intent and for intents captured with
     * getNextStartedActivity, to prove they open a real activity.
     */
    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /**
     * Asks the package manager for this package's launcher intent, so the tests open whichever
     * activity the manifest marks as launcher rather than naming a class.
     */
    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** A later launch: the app-open ad shows over the splash; the user closes it. */
    static Activity relaunch() throws Exception {
        Activity activity = launch().get();
        // 100 ms lets the splash show and the held or newly loaded app-open ad appear over it.
        Settle.run(100);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // getShownDialogs keeps show order, so the splash must be second to last and the ad dialog
        // last; fewer than two dialogs throws here.
        Dialog splash = shown.get(shown.size() - 2);
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        ArrayList<View> close = new ArrayList<>();
        // Finds the ad's Close control by its text in the ad dialog's window; get(0) throws if
        // nothing matched.
        shown.get(shown.size() - 1).getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        // Lets the ad's dismissal close the splash and reveal the open screen before the caller
        // checks it.
        Settle.run(100);
        return activity;
    }

    /**
     * Joins every message logged under the tag, each followed by a newline, so messages a and b
     * give "a\nb\n"; that trailing newline is why endsWith checks end in \n.
     */
    static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all.append(item.msg).append('\n');
        return all.toString();
    }

    /**
     * isShown is true only while the view and all its ancestors are visible and attached, so it
     * tells whether the open screen is really on display; an unknown id gives a
     * NullPointerException.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    @Test
    public void launcherShowsOpenScreenAfterSplash() throws Exception {
        Activity activity = launch().get();
        TextView set = activity.findViewById(R.id.button_live_wallpaper);
        assertFalse(set.isShown());
        // 2500 ms is past the splash's close, which the splash test pins between 2200 and 2400 ms.
        Settle.run(2500);
        assertTrue(set.isShown());
        assertEquals("SET WALLPAPER", set.getText().toString());
        // the standard banner is part of the open screen
        ViewGroup banner = activity.findViewById(R.id.native_banner_layout_admob);
        assertTrue(banner instanceof AdView && banner.getChildAt(0).isShown());
    }

    @Test
    public void buttonsOpenCustomizeAndApplyImage() throws Exception {
        Activity activity = launch().get();
        Settle.run(2500);
        activity.findViewById(R.id.button_live_wallpaper).performClick();
        // getNextStartedActivity takes the intent off the queue, and starting it proves it opens
        // OptionsActivity; the open screen stays, so its apply-image button is still shown
        // afterwards.
        assertTrue(start(shadowOf(activity).getNextStartedActivity()).get() instanceof OptionsActivity);
        assertTrue(shown(activity, R.id.button_apply_image));
        activity.findViewById(R.id.button_apply_image).performClick();
        assertTrue(start(shadowOf(activity).getNextStartedActivity()).get() instanceof ApplyImageActivity);
    }

    @Test
    public void splashThenAppOpenAdOnLaterLaunches() throws Exception {
        Activity first = launch().get();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        assertNotNull(((ImageView) splash.findViewById(R.id.image_icon)).getDrawable());
        assertEquals(first.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.app_title)).getText().toString());
        // The splash is still up at 2200 ms and gone by 2400 ms, so its timer ends between the
        // two.
        Settle.run(2200);
        assertTrue(splash.isShowing());
        Settle.run(200);
        assertFalse(splash.isShowing());
        assertTrue(shown(first, R.id.button_live_wallpaper));
        assertSame(splash, ShadowDialog.getLatestDialog()); // no app-open ad on the first launch
        // closed early, a splash tells its listener once, not again when its timer runs out
        int[] told = {0};
        SplashDialog early = new SplashDialog(first);
        early.setDismissListener(() -> told[0]++);
        early.show();
        early.dismissNow();
        // 3100 ms runs past the splash's own timer, so a second call to the listener would be
        // counted here.
        Settle.run(3100);
        assertEquals(1, told[0]);

        // With loads failing, this relaunch still shows an ad, so that ad was loaded before the
        // switch and held until now.
        StandInAds.setLoadsFail(true);
        relaunch();
        // the ad was used up and the new load fails: the splash closes at once
        Activity failed = launch().get();
        // Without an ad to show, the latest dialog is already closed 100 ms after launch rather
        // than waiting out the splash timer.
        Settle.run(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(failed, R.id.button_live_wallpaper));

        StandInAds.setLoadsFail(false);
        // the ad loads during the splash; closing it shows the open screen
        assertTrue(shown(relaunch(), R.id.button_live_wallpaper));

        // the held ad cannot show over a launch that closes at once; the next launch gets a fresh one
        launch().get().finish();
        Settle.run(100);
        relaunch();
    }

    @Test
    public void howToShowsTheSteps() throws Exception {
        Activity activity = launch().get();
        // The how-to line works without waiting for the splash; its dialog is a platform alert, so
        // the text is read from android.R.id.message.
        activity.findViewById(R.id.text_howto).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains("Tap APPLY, then confirm"));
        // The steps name the app in quotes, as read from its string resource.
        assertTrue(message.contains("Select \"" + activity.getString(R.string.app_name) + "\""));
    }

    @Test
    public void ratingIsStoredAndLeadsToStoreOrFeedback() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        AppCompatActivity activity = (AppCompatActivity) controller.get();
        // With no rating stored, the privacy line is hidden and the rate line shown.
        assertEquals(View.GONE, activity.findViewById(R.id.text_privacy).getVisibility());
        activity.findViewById(R.id.text_rate).performClick();
        // Four stars stores 4 and sends the user to the store page for this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.star4).performClick();
        assertEquals(4, (int) AppSettings.rating.get());
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // the rate line changes on the next resume (here: back from the store page)
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_rate).getVisibility());
        // The rate line only changes on resume, so pausing and resuming plays the return from the
        // store page.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.text_rate).getVisibility());
        // Once a rating is stored, the privacy line takes the rate line's place.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_privacy).getVisibility());

        // Three stars goes to the feedback dialog fragment instead; the queue of started
        // activities is empty because the four-star store intent was already taken off it.
        RateAppDialog.promptRating(activity, 3);
        Settle.run(100);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog") instanceof FeedbackDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyChoiceChangesTheAdRequest() throws Exception {
        // A stored rating of 5 makes the privacy line visible from the start, as the rating test
        // shows.
        AppSettings.rating.set(5);
        Activity activity = launch().get();
        Settle.run(2500);
        // Before any choice, the last ad request logged carries npa=1, the non-personalized flag.
        assertTrue(logs("Ads").endsWith("extras={AdMobAdapter=Bundle[{npa=1}]} loaded\n"));
        activity.findViewById(R.id.text_privacy).performClick();
        Activity privacy = start(shadowOf(activity).getNextStartedActivity()).get();
        assertTrue(privacy instanceof GDPRDetailActivity);
        // Agreeing stores personalized-ads consent and closes the privacy screen.
        privacy.findViewById(R.id.button_gdpr_yes).performClick();
        assertTrue(AppSettings.personalizedAds.get() && privacy.isFinishing());
        // Clearing the logs leaves only the relaunch's requests, so no earlier npa=1 can match.
        ShadowLog.clear();
        relaunch();
        assertTrue(logs("Ads").contains("banner load unit=stand-in-banner-standard extras={AdMobAdapter=Bundle[{npa=0}]}"));
        assertFalse(logs("Ads").contains("npa=1"));
    }

    @Test
    public void firstLaunchIsRecordedAndReminderOpensTheApp() throws Exception {
        Activity activity = launch().get();
        Settle.run(100);
        // The day key is yyyy.MM.dd in the Europe/Helsinki zone, so it is formatted in that zone
        // to match the app's key around midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Europe/Helsinki"));
        String day = "current_daily_users/" + format.format(new Date());
        // The first launch adds one to that day's daily-users count.
        assertTrue(logs("FirebaseFirestore").contains(day + " {count=1}"));
        relaunch();
        assertEquals(2, (int) AppSettings.launchCount.get());
        assertEquals(0, (int) AppSettings.lastDayIndex.get());
        // The first-launch day is the current time floored to a whole UTC day: 1,000,000,000,000
        // ms gives 11574 × 86,400,000 = 999,993,600,000.
        assertEquals(System.currentTimeMillis() / 86400000 * 86400000, (long) AppSettings.firstLaunchDay.get());
        String analytics = logs("FirebaseAnalytics");
        // indexOf equal to lastIndexOf means AppOpened_First was logged exactly once across both
        // launches.
        assertTrue(analytics.indexOf("AppOpened_First") >= 0 && analytics.indexOf("AppOpened_First") == analytics.lastIndexOf("AppOpened_First"));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly one reminder alarm is set, due one day from now within a minute.
        assertEquals(1, alarms.size());
        assertEquals(System.currentTimeMillis() + 86400000, alarms.get(0).getTriggerAtMs(), 60000);
        // Runs ReminderService with the alarm's saved intent, as if the alarm had gone off.
        Robolectric.buildService(ReminderService.class, shadowOf(alarms.get(0).operation).getSavedIntent()).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The notification's tap intent opens OpenActivity and marks the start as coming from the
        // notification.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("started_from_notification", false));
        assertEquals(OpenActivity.class.getName(), open.getComponent().getClassName());

        // another install's first launch on the same day counts up
        AppPreferences.getInstance().edit().clear().commit();
        // With preferences cleared just before, this launch counts as another install's first
        // launch on the same day; the count is logged back as 2.0.
        launch();
        Settle.run(100);
        assertTrue(logs("FirebaseFirestore").contains(day + " {count=2.0}"));
    }
}
