/*
 * Keeps the application context in a static field for code that has no context of its own, and
 * creates the notification channel "channel_id" when the process starts. getContext returns null
 * until onCreate has run.
 */
package com.w2a.wings.attendanceApp.activity;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.w2a.wings.attendanceApp.R;

public class MyApp extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Channels exist only from Android O onward; creation is skipped when a channel with
            // this id already exists.
            if (notificationManager != null && notificationManager.getNotificationChannel("channel_id") == null) {
                NotificationChannel channel = new NotificationChannel("channel_id", getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(getString(R.string.channel_description));
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
