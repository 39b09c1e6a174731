/*
 * Handles each start by turning the stored class name into an intent and wrapping it in an
 * immutable PendingIntent. It then posts the notification, through a channel on Android O and
 * later, logs the shown event and stops. A name that loads no class is logged and nothing is
 * posted, yet the service still stops.
 */
package com.cylatra.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.render.R;

/**
 * Started by the 24-hour alarm: posts a reminder notification that opens the activity stored in
 * AppSettings.reminderActivity, marked as started from the notification.
 */
public class ReminderService extends Service {
    private static final String CHANNEL_ID = "reminder";

    /**
     * Produces the value for AppSettings.reminderActivity, which onStartCommand resolves with
     * Class.forName.
     */
    public static String getClassName(Class<?> activityClass) {
        return activityClass.getName();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A stored name that names no loadable class throws here, which skips straight to the
            // catch.
            Intent open = new Intent(this, Class.forName(AppSettings.reminderActivity.get()));
            open.putExtra("started_from_notification", true);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With request code 0 and FLAG_UPDATE_CURRENT, a later reminder refreshes the same
            // pending intent's extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(this, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(this);
            }
            builder.setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Your live wallpaper is waiting. Tap to customize it!")
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);
            // The fixed id 1 makes each reminder replace the previous one instead of stacking.
            manager.notify(1, builder.build());
            AnalyticsEvents.logNotification24HShown();
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        }
        // stopSelf(startId) stops only if no newer start came in meanwhile; START_NOT_STICKY keeps
        // the system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
