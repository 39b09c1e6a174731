/*
 * Click handler for a promotion view. It logs the click with its placement, its data source
 * (server or local) and the link reduced to a package name, then opens the raw link with
 * ACTION_VIEW.
 */
package com.cylatra.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.ErrorLogger;
import com.cylatra.application.Fonts;

/**
 * Opens a promoted app's store link and logs the cross-promotion click with its placement.
 */
public class CrossPromoListener implements View.OnClickListener {
    private final String link;
    private final Context context;
    private final boolean fromServer;
    private final AnalyticsEvents.AdPlacement placement;

    public CrossPromoListener(String link, Context context, boolean fromServer, AnalyticsEvents.AdPlacement placement) {
        this.link = link;
        this.context = context;
        this.fromServer = fromServer;
        this.placement = placement;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.logCrossPromo(placement, fromServer ? AnalyticsEvents.DataSource.SERVER : AnalyticsEvents.DataSource.LOCAL, Fonts.normalize(link));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // A context that is not an activity has no task to join, so starting an activity from it
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(e);
        }
    }
}
