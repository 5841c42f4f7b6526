/*
 * Keeps the app in the foreground while a breathing session is running, posting a fixed, ongoing
 * notification under id 1. It keeps no state of its own except the extra it reads, and it does no
 * work beyond going to the foreground.
 */
package com.dorbevik;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.referral.MainViewModel;

/**
 * Foreground service that the breathing sessions start with startForegroundService and stop with
 * stopService. It goes to the foreground at once with a notification on the app's channel, the
 * one MainFragment registers. The session itself plays in the app; the view model extra arrives
 * as a fresh instance, since MainViewModel writes nothing to its parcel.
 */
public final class ToastService extends Service {

    public MainViewModel settingsViewModel;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        settingsViewModel = intent.getParcelableExtra("settingsViewModel");
        // The channel id must match the one MainFragment registers, or the notification cannot be
        // shown on API 26+.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default_notification_channel_id");
        builder.setSmallIcon(R.drawable.baseline_cyclone_24_night);
        builder.setContentTitle(getString(R.string.channel_name));
        builder.setContentText("Sesión de respiración en curso");
        builder.setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 this overload states the foreground type, media playback here; older
            // versions use the plain form.
            startForeground(1, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(1, builder.build());
        }
        // If the system kills the service, it is not recreated until the next
        // startForegroundService.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
