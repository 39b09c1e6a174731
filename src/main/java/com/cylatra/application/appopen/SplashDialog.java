/*
 * Shows a full-screen, non-cancelable splash dialog with the app title and a slowly growing,
 * tinted icon. A handler timer dismisses it after the splashDuration resource plus another 800 ms,
 * and dismissNow ends it at once. In both paths the registered OnDismissListener is called before
 * the dialog is dismissed.
 */
package com.cylatra.application.appopen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.AppContext;
import com.cylatra.application.ErrorLogger;
import com.cylatra.application.Fonts;
import com.cylatra.render.ColorRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.IntegerIds;
import com.cylatra.render.LayoutRes;
import com.cylatra.render.StyleIds;

public class SplashDialog extends Dialog {

    private ImageView imageIcon;
    private ImageView imageIconBackground;
    private TextView titleText;

    private Handler handler;

    public SplashDialog(Context context) {
        super(context, StyleIds.fullScreenDialog);

        // The content must be set before the findViewById calls below; the title font and icon
        // tint match the opening screen.
        setContentView(LayoutRes.dialogSplash);

        imageIcon = findViewById(IdRes.image_icon);
        imageIconBackground = findViewById(IdRes.image_icon_background);
        titleText = findViewById(IdRes.app_title);

        titleText.setTypeface(Fonts.getTitleFont());

        int iconColor = AppContext.get().getResources().getColor(ColorRes.iconTint);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        imageIconBackground.setColorFilter(filter);

        int splashDurationMs = AppContext.get().getResources().getInteger(IntegerIds.splashDuration);

        handler = new Handler();
        // Two delays add up. Example: a splashDuration of 2000 posts dismissLater at 2000 ms,
        // which adds 800 ms, so the dialog closes at about 2800 ms.
        handler.postDelayed(this::dismissLater, splashDurationMs);

        // A failure here is logged, and the constructor still starts the animations.
        try {
            setCancelable(false);
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        }

        animatePulse(imageIcon);
        animatePulse(imageIconBackground);
    }

    private OnDismissListener listener;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * The listener is called even if the dialog is no longer showing; the isShowing check and the
     * catch keep dismiss from running on a dialog that is gone or detached.
     */
    private void notifyAndDismiss() {
        if (listener != null) listener.onDismiss();

        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * X and Y scale play together, from the view's current scale to 1.5× over 15 s. No repeat is
     * set, so the icon grows once and stays enlarged.
     */
    private void animatePulse(View view) {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.5f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.5f);

        scaleXAnim.setDuration(15000);
        scaleYAnim.setDuration(15000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnim).with(scaleYAnim);
        animatorSet.start();
    }

    /**
     * Each call posts its own delayed notifyAndDismiss on the same handler.
     */
    public void dismissLater() {
        handler.postDelayed(this::notifyAndDismiss, 800);
    }

    public void dismissNow() {
        // Same as notifyAndDismiss, but without the 800 ms delay; the timed dismissal is dropped.
        handler.removeCallbacksAndMessages(null);
        if (listener != null) listener.onDismiss();

        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void setDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }
}
