package com.cylatra.lib;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens; it knows whether it is resumed, which ads check before showing.
 */
public class BaseActivity extends AppCompatActivity {
    private boolean active;

    public boolean isActive() {
        return active;
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the activity already reads as inactive during the rest
        // of the pause.
        active = false;
        super.onPause();
    }
}
