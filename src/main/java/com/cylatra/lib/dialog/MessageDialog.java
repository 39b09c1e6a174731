/*
 * Shows an AlertDialog whose fixed OK button only dismisses it.
 */
package com.cylatra.lib.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A plain message with an OK button.
 */
public class MessageDialog {
    public static void showMessage(Activity activity, String title, String message) {
        // Skipping a finishing activity avoids opening a window on one that is going away.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
