/*
 * Fragment dialog whose texts come from its argument bundle alone. Its click behaviour comes from
 * listener fields that callers or subclasses set. Each button runs its listener, if any, and then
 * dismisses the dialog.
 */
package com.cylatra.lib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.cylatra.render.R;

/**
 * A dialog with a title, a message and yes/no buttons, all taken from its arguments ("title",
 * "message", "yes", "no"); a button without text is hidden. Subclasses may use their own layout
 * holding the same views.
 */
public class ConfirmDialog extends DialogFragment {
    /**
     * Kept as a field, unlike the no button, so subclasses can reach it after onViewCreated.
     */
    protected Button yesButton;
    protected View.OnClickListener yesListener;
    protected View.OnClickListener noListener;

    /**
     * Subclasses may override this. The layout must still hold title, message, button_yes and
     * button_no, since onViewCreated casts and uses them with no null checks.
     */
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the platform title bar; the layout's own title view takes its
        // place.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog shown with no arguments gets an empty bundle, so every text is null and both
        // buttons are hidden.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.message)).setText(args.getString("message"));
        yesButton = view.findViewById(R.id.button_yes);
        Button noButton = view.findViewById(R.id.button_no);
        bindButton(yesButton, args.getString("yes"), v -> {
            if (yesListener != null) yesListener.onClick(v);
            dismiss();
        });
        bindButton(noButton, args.getString("no"), v -> {
            if (noListener != null) noListener.onClick(v);
            dismiss();
        });
    }

    private void bindButton(Button button, String text, View.OnClickListener listener) {
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    /**
     * Thanks the user once feedback was sent; shown only over an AppCompatActivity.
     */
    public static void showMessageSentDialog(Context context) {
        // Does nothing for contexts that have no support fragment manager, and for activities that
        // are finishing.
        if (!(context instanceof AppCompatActivity) || ((AppCompatActivity) context).isFinishing()) return;
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", "Thank you!");
        args.putString("message", "Your message has been sent.");
        // Only "yes" is set, so the no button stays hidden and OK just dismisses the dialog.
        args.putString("yes", "OK");
        dialog.setArguments(args);
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "message_sent");
    }
}
