/*
 * Stores the user's ad-personalisation choice from two buttons, logs which one was tapped, and
 * closes. Leaving with back stores nothing, so the setting keeps its earlier or default value.
 */
package com.cylatra.application.gdpr;

import android.os.Bundle;

import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.AppSettings;
import com.cylatra.lib.BaseActivity;
import com.cylatra.render.R;

/**
 * The privacy details, where the user chooses personalised or non-personalised ads.
 */
public class GDPRDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr);
        findViewById(R.id.button_gdpr_yes).setOnClickListener(v -> choose(true));
        findViewById(R.id.button_gdpr_no).setOnClickListener(v -> choose(false));
    }

    /**
     * The preference is written with an asynchronous apply, so finish runs without waiting on
     * disk.
     */
    private void choose(boolean personalized) {
        AppSettings.personalizedAds.set(personalized);
        if (personalized) AnalyticsEvents.logGdprYesDetail();
        else AnalyticsEvents.logGdprNoDetail();
        finish();
    }
}
