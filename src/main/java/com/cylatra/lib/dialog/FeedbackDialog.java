/*
 * Shows a feedback dialog after a low rating, built on ConfirmDialog, which collects an optional
 * email and a required message and saves them as a review. showFeedback passes a send callback to
 * showRatingDialog, which fills in fixed texts and hands off to showDialog. showDialog creates the
 * fragment through newInstance and shows it on the UI thread. newInstance keeps the callbacks on
 * the object and the texts in the argument bundle. onViewCreated then finds the input views and
 * wires the yes button to onSendClicked, which passes the inputs and the dialog to the callback.
 */
package com.cylatra.lib.dialog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cylatra.application.AppContext;
import com.cylatra.application.AppSettings;
import com.cylatra.application.ErrorLogger;
import com.cylatra.application.Fonts;
import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.firestore.reviews.ReviewStore;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

import java.util.Locale;

public class FeedbackDialog extends ConfirmDialog {
	private TextInputLayout mailLayout;
	private TextInputLayout messageLayout;
	private TextView subtitleView;

	private TextInputEditText mailInput;
	private TextInputEditText messageInput;
	private OnSendListener sendListener;

	public static void showFeedback(final Context recentContext) {
		showRatingDialog(recentContext, (mailEdittext, messageEdittext, dialog) -> {
			// An empty message sets an error on the field and returns, so nothing is saved and the
			// dialog stays open.
			if(messageEdittext.getText().toString().equals("")) {
				messageEdittext.setError("Message is required!");
				return;
			}

			// Falls back to "0" when the package lookup throws.
			String version = "0";
			try {
				PackageInfo pInfo = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				ErrorLogger.log(e);
				e.printStackTrace();
			}

			// The SDK level becomes a string by concatenation with "", and the rating is read from
			// settings at send time rather than taken from the shown subtitle.
			ReviewStore.saveReview(version, AppContext.getContext().getPackageName(), Build.VERSION.SDK_INT + "", AppSettings.rating.get(), mailEdittext.getText().toString(), messageEdittext.getText().toString());
			AnalyticsEvents.logReviewSend();
			ConfirmDialog.showMessageSentDialog(recentContext);

			mailEdittext.setText("");
			messageEdittext.setText("");
			// By this point the review is saved and the fields are cleared, so an exception from
			// dismiss is only printed.
			try {
				dialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
	}

	private void onSendClicked(final OnSendListener sendListener, View view) {
		// The listener checks the input on the open dialog and dismisses it once the review is sent.
		if(sendListener != null) {
			sendListener.onSend(mailInput, messageInput, this);
		}
	}

	public static void showDialog(final Context context, final String title, final String subtitle, final String message, final String okBtn, final OnSendListener sendListener, final String cancelBtn, final View.OnClickListener cancelListener) {
		// A null context also fails the instanceof test, and any context that is not an
		// AppCompatActivity silently shows nothing because a support fragment manager is needed.
		if (context == null || !(context instanceof AppCompatActivity)) {
			return;
		}

		final AppCompatActivity activity = (AppCompatActivity)context;

		if (activity.isFinishing()) {
			return;
		}

		// The fragment is shown on the UI thread, and any exception from creating or showing it is
		// printed, with no dialog appearing.
		activity.runOnUiThread(() -> {
			try {
				FragmentManager fm = activity.getSupportFragmentManager();
				ConfirmDialog dialogFragment = newInstance(title, subtitle, message, okBtn, sendListener, cancelBtn, cancelListener);
				dialogFragment.show(fm, "fragment_dialog");
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	public static void showRatingDialog(final Context context, OnSendListener okListener) {
		// The subtitle for a rating of 2 reads "You rated 2 stars". %d needs rating.get() to
		// return an integer type, or String.format throws. No cancel listener is passed.
		showDialog(context, "Sorry to hear that :(", String.format(Locale.US, "You rated %d stars", AppSettings.rating.get()), "Can you give us more info about what you didn't like? Every opinion is precious to us and we are constantly working to improve our apps.", "SEND", okListener, "MAYBE LATER", null);
	}

	public static FeedbackDialog newInstance(final String title,
											 final String subtitle,
											 final String message,
											 final String okBtn,
											 final OnSendListener sendListener,
											 final String cancelBtn,
											 final View.OnClickListener cancelListener) {
		FeedbackDialog myFragment = new FeedbackDialog();

		// The send listener lives only on this object; after process death or a configuration
		// change a recreated dialog has none and SEND does nothing.
		myFragment.sendListener = sendListener;
		myFragment.noListener = cancelListener;

		// The texts go into the arguments so they survive recreation, unlike the listeners stored
		// in fields.
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("subtitle", subtitle);
		args.putString("message", message);
		args.putString("yes", okBtn);
		args.putString("no", cancelBtn);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		subtitleView = view.findViewById(IdRes.subtitle);
		subtitleView.setTypeface(Fonts.getSubtitleTypeface());

		mailLayout = view.findViewById(IdRes.input_layout_mail);
		mailInput = view.findViewById(IdRes.input_edittext_mail);


		messageLayout = view.findViewById(IdRes.input_layout_message);
		messageInput = view.findViewById(IdRes.input_edittext_message);

		mailLayout.setTypeface(Fonts.getInputTypeface());
		messageLayout.setTypeface(Fonts.getInputTypeface());
		mailInput.setTypeface(Fonts.getInputTypeface());
		messageInput.setTypeface(Fonts.getInputTypeface());

		messageInput.requestFocus();

		// yesButton is inherited and must already be set by super.onViewCreated, or this call
		// throws NullPointerException.
		setSendListener(sendListener);

		// The views are set up in every case, but the subtitle is filled in only when arguments
		// exist.
		if (getArguments() == null) {
			return;
		}

		String subtitle = getArguments().getString("subtitle", null);
		subtitleView.setText(subtitle);
	}

	@Override
	public int getLayoutId() {
		return LayoutRes.feedback_dialog;
	}

	/**
	 * Replaces any click listener on the yes button, and a null listener makes clicks do nothing.
	 */
	public void setSendListener(final OnSendListener sendListener) {
		yesButton.setOnClickListener(v -> onSendClicked(sendListener, v));
	}

	/**
	 * The callback receives the input fields rather than their text so it can set errors and clear
	 * them, and it receives the dialog so it can dismiss it.
	 */
	public interface OnSendListener {
		void onSend(TextInputEditText emailInput, TextInputEditText messageInput, FeedbackDialog dialog);
	}

}
