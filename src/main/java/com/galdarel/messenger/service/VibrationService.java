/*
 * Runs as a foreground service that vibrates the device in a repeating pattern until the service
 * is destroyed. onCreate creates a silent low-importance notification channel and enters the
 * foreground with an ongoing notification. onStartCommand starts the vibration, and onDestroy
 * cancels it, removes the notification and deletes the channel. The vibrator field links these
 * three callbacks.
 */
package com.galdarel.messenger.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.galdarel.messenger.R;

public class VibrationService extends Service {
    private static final String RINGING_NOTIFICATION_CHANNEL_ID = "signet_notification_call_vibration";
    private static final CharSequence RINGING_NOTIFICATION_CHANNEL_NAME = "Halcyon Vibrator";
    private static final String RINGING_NOTIFICATION_NAME = "Halcyon Incoming Call";
    private static final int NOTIFY_ID = 2;

    public Vibrator vibrator;
    @Override
    public void onCreate() {
        super.onCreate();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Sound is cleared on the channel and on the notification, so the foreground notification
        // itself plays nothing.
        NotificationChannel notificationChannel = new NotificationChannel(this.RINGING_NOTIFICATION_CHANNEL_ID, RINGING_NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel.setSound(null, null);
        NotificationManager notificationManagerCompat = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        notificationManagerCompat.createNotificationChannel(notificationChannel);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, RINGING_NOTIFICATION_CHANNEL_ID)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(RINGING_NOTIFICATION_NAME)
                .setPriority(Notification.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setSound(null)
                .setVibrate(null);
        Notification notification = notificationBuilder.build();
        // Entering the foreground in onCreate means this happens once per instance, before any
        // start command is handled.
        startForeground(NOTIFY_ID, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here is what ends the waveform, which otherwise repeats indefinitely.
        vibrator.cancel();
        stopForeground(true);
        NotificationManager notificationManagerCompat = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        notificationManagerCompat.deleteNotificationChannel(this.RINGING_NOTIFICATION_CHANNEL_ID);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Timings alternate off and on: 0 ms off, 1000 ms on, 1000 ms off; repeat index 0 loops
        // the whole pattern. Each start command restarts the waveform. START_STICKY asks the
        // system to recreate the service if it is killed.
        vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 1000, 1000}, 0));

        return START_STICKY;
    }
}
