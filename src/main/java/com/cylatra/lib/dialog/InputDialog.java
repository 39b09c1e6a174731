/*
 * Builds a fresh single-line EditText inside an AppCompat AlertDialog on each call and keeps no
 * state between calls. Any of the listeners may be null.
 */
package com.cylatra.lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for one line of text. OK hands the text to the text listener, then runs the OK listener.
 */
public class InputDialog {

    public interface OnTextListener {
        void onText(String text);
    }

    public static void show(Context context, String title, String hint, String okText, View.OnClickListener okListener,
                            String cancelText, View.OnClickListener cancelListener, OnTextListener textListener, String initialText) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setText(initialText);
        input.setSingleLine(true);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(okText, (dialog, which) -> {
                    // The text listener runs before the OK listener, so the OK listener can rely
                    // on the text having been delivered. Both listeners get the EditText as the
                    // clicked view.
                    if (textListener != null) textListener.onText(input.getText().toString());
                    if (okListener != null) okListener.onClick(input);
                })
                .setNegativeButton(cancelText, (dialog, which) -> {
                    // Only the cancel button reaches cancelListener; closing with back or an
                    // outside touch does not.
                    if (cancelListener != null) cancelListener.onClick(input);
                })
                .show();
    }
}
