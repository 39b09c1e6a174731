/*
 * Drives each way of rating the app under Robolectric: the prompt dialog, the star row on the
 * preview screen, the feedback dialog, and the rating row in the options list. Outcomes are read
 * from the intent the activity starts, from log lines under the analytics and Firestore tags found
 * through logged and ShadowLog, from AppSettings.rating, and from the visibility of layout_rate.
 * preview builds a fresh CustomizePreviewActivity for each test. fragment finds a dialog fragment
 * by tag after Settle has run, so shows and dismissals made by a click are seen.
 */
package com.cylatra.rating;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.Settle;
import com.cylatra.application.AppSettings;
import com.cylatra.application.CustomizePreviewActivity;
import com.cylatra.application.OptionsActivity;
import com.cylatra.lib.dialog.FeedbackDialog;
import com.cylatra.lib.dialog.RateAppDialog;
import com.cylatra.render.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    private static boolean logged(String tag, String text) {
        // True when any line under the tag contains the text; a substring match, so an event name
        // need not be the whole message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(text)) return true;
        return false;
    }

    private static CustomizePreviewActivity preview() {
        return Robolectric.buildActivity(CustomizePreviewActivity.class).setup().get();
    }

    private static DialogFragment fragment(CustomizePreviewActivity a, String tag) {
        // Settle runs before the lookup so a fragment shown or dismissed by the last click is
        // already reflected; null means no fragment holds that tag.
        Settle.run(100);
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void fiveStarsInThePromptOpenTheStorePage() {
        CustomizePreviewActivity activity = preview();
        RateAppDialog.promptRateApp(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Five stars close the dialog, log the star and store events, start the store page and
        // store rating 5; the preview's own rate layout is hidden afterwards as well.
        dialog.findViewById(R.id.star5).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.cylatra", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(logged("FirebaseAnalytics", "dgasorate_star5"));
        assertTrue(logged("FirebaseAnalytics", "dgasorategood_store5"));
        assertEquals(5, (int) AppSettings.rating.get());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_rate).getVisibility());
    }

    @Test
    public void threeStarsOnThePreviewScreenSendAReview() {
        CustomizePreviewActivity activity = preview();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_rate).getVisibility());
        // Three stars start no activity; they log the bad-rating event and open the feedback
        // fragment, whose subtitle repeats the star count.
        activity.findViewById(R.id.star3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(logged("FirebaseAnalytics", "dgasoratebad_show"));
        View view = fragment(activity, "fragment_dialog").getView();
        assertEquals("You rated 3 stars", ((TextView) view.findViewById(R.id.subtitle)).getText().toString());
        ((EditText) view.findViewById(R.id.input_edittext_mail)).setText("me@mail.example");
        ((EditText) view.findViewById(R.id.input_edittext_message)).setText("Too dark");
        view.findViewById(R.id.button_yes).performClick();
        assertTrue(logged("FirebaseFirestore", "reviews/"));
        // Only the first Firestore line is read, so this relies on the send writing a single
        // document; appVersion and date are checked only for their keys.
        String doc = ShadowLog.getLogsForTag("FirebaseFirestore").get(0).msg;
        for (String s : new String[]{"rate=3", "mail=me@mail.example", "message=Too dark", "app=com.cylatra", "androidVersion=35", "appVersion=", "date="})
            assertTrue(s, doc.contains(s));
        // A successful send closes the feedback fragment and shows the one tagged message_sent.
        assertNull(fragment(activity, "fragment_dialog"));
        assertNotNull(fragment(activity, "message_sent"));
    }

    @Test
    public void emptyMessageIsRefusedAndMaybeLaterCloses() {
        CustomizePreviewActivity activity = preview();
        AppSettings.rating.set(1);
        FeedbackDialog.showFeedback(activity);
        View view = fragment(activity, "fragment_dialog").getView();
        ((EditText) view.findViewById(R.id.input_edittext_mail)).setText("me@mail.example");
        // With a mail but no message, yes keeps the same fragment view, sets an error on the
        // message field, keeps the typed mail and writes nothing to Firestore.
        view.findViewById(R.id.button_yes).performClick();
        assertSame(view, fragment(activity, "fragment_dialog").getView());
        assertEquals("Message is required!", ((EditText) view.findViewById(R.id.input_edittext_message)).getError().toString());
        assertEquals("me@mail.example", ((EditText) view.findViewById(R.id.input_edittext_mail)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("FirebaseFirestore").isEmpty());
        // No closes the fragment, again without a Firestore line.
        view.findViewById(R.id.button_no).performClick();
        assertNull(fragment(activity, "fragment_dialog"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseFirestore").isEmpty());
    }

    @Test
    public void ratingInTheRowHidesEveryPrompt() {
        ActivityController<OptionsActivity> controller = Robolectric.buildActivity(OptionsActivity.class).setup().visible();
        OptionsActivity options = controller.get();
        RecyclerView recycler = options.findViewById(R.id.recycler_customize);
        Settle.until(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        int row = 0;
        while (recycler.getAdapter().getItemViewType(row) != 8) row++;
        recycler.scrollToPosition(row);
        // A copy is needed because row changes in the loop above and a lambda may capture only an
        // effectively final local.
        int r = row;
        // Settle.until is given the holder being bound, since scrolling alone may not have laid
        // out that row yet.
        Settle.until(() -> recycler.findViewHolderForAdapterPosition(r) != null);
        View stars = recycler.findViewHolderForAdapterPosition(r).itemView;
        // Four stars in this row already open the store page, unlike three on the preview screen;
        // the row then shows star 4 filled and star 5 empty, checked by the drawable resource each
        // view was made from.
        stars.findViewById(R.id.star4).performClick();
        assertEquals("market://details?id=com.cylatra", shadowOf(options).getNextStartedActivity().getDataString());
        assertEquals(R.drawable.ic_star_filled, shadowOf(((ImageView) stars.findViewById(R.id.star4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_empty, shadowOf(((ImageView) stars.findViewById(R.id.star5)).getDrawable()).getCreatedFromResId());
        // After the rating, the options screen's rate layout stays hidden when the preview button
        // is pressed.
        options.findViewById(R.id.button_preview).performClick();
        assertEquals(View.GONE, options.findViewById(R.id.layout_rate).getVisibility());
        options.findViewById(R.id.button_preview).performClick();
        // Done: loading dialog, interstitial, then the preview screen; back on customize no rate dialog.
        options.findViewById(R.id.button_done).performClick();
        Settle.run(1500);
        // The latest dialog is dismissed so the flow goes on to the preview activity, whose rate
        // layout is hidden too.
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.dismiss();
        Settle.run(200);
        Intent next = shadowOf(options).getNextStartedActivity();
        assertEquals(CustomizePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, Robolectric.buildActivity(CustomizePreviewActivity.class, next).setup().get().findViewById(R.id.layout_rate).getVisibility());
        // Pausing and resuming the options screen must show no new dialog: the latest one is still
        // the dismissed dialog.
        controller.pause().resume();
        Settle.run(200);
        assertSame(ad, ShadowDialog.getLatestDialog());
    }
}
