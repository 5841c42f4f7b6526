/*
 * Runs a TimerManager's session countdown as a CountDownTimer with one-second ticks, writing the
 * remaining and accumulated time back into the manager on each tick. Each tick updates the
 * listener's hours, minutes and seconds display. When a referral id is set, each tick also saves
 * the elapsed time, grants the five-hour daily requirement, and posts a notification once 18
 * minutes have passed since a stored time. On finish it stops the alert sound and ToastService if
 * the sequence is active, saves the time and closes the progress store.
 */
package app.referral;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dorbevik.MainFragment;
import com.dorbevik.R;
import com.dorbevik.ToastService;

import java.util.concurrent.TimeUnit;


public final class SessionCountDownTimer extends CountDownTimer {

    /**
     * Shared state: totalTime holds the remaining millis from the previous tick, elapsedTime holds
     * the running total, and initialTime marks the start of the five-minute log interval.
     */
    public final TimerManager manager;

    /**
     * When null, a tick only updates timing and the display; saving, rewards and the notification
     * are skipped.
     */
    public final String referralId;

    /**
     * Supplies the "18timePassed" flag and the "18timeMillis" timestamp read on each tick.
     */
    public final SharedPreferences prefs;

    public SessionCountDownTimer(TimerManager timerManager, long millisInFuture, String referralId, SharedPreferences sharedPreferences) {
        super(millisInFuture, 1000L);
        this.manager = timerManager;
        this.referralId = referralId;
        this.prefs = sharedPreferences;
    }

    @Override
    public final void onFinish() {
        // The last tick comes at about 1000 ms left: count, save and show the final second as 0.
        onTick(0);
        TimerManager timerManager = this.manager;
        // Marks the manager as stopped before the cleanup below.
        timerManager.running = false;
        // Sound and service cleanup happen only when the sequence value is TRUE; null or false
        // skips them.
        if (Boolean.TRUE.equals(timerManager.settings.sequenceActive.getValue())) {
            AlertSoundController alertSoundController = timerManager.settings.repository;
            if (alertSoundController != null) {
                alertSoundController.stop();
                timerManager.settings.setEnabled(false);
                timerManager.settings.repository = null;
            }
            Intent intent = new Intent(timerManager.context, ToastService.class);
            intent.putExtra("settingsViewModel", timerManager.settings);
            timerManager.context.stopService(intent);
        }
        timerManager.saveTime();
        // progress is closed after the final save; onTick also uses progress, so no tick may run
        // after finish.
        timerManager.progress.close();
        Log.d("TimerManager", "Timer finished");
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        TimerManager timerManager = this.manager;
        // The delta is the time used since the last tick. For example, totalTime 10,000 with 8,998
        // left adds 1,002 ms to elapsedTime. This depends on totalTime starting at millisInFuture.
        long tickMillis = timerManager.totalTime - millisUntilFinished;
        timerManager.totalTime = millisUntilFinished;
        timerManager.elapsedTime += tickMillis;
        timerManager.saveTime();
        TimerListener timerDisplay = timerManager.listener;
        if (timerDisplay != null) {
            // For example, 3,725,400 ms left gives 3725 seconds, shown as 1 h, 2 min, 5 s.
            long seconds = millisUntilFinished / 1000;
            int wholeSeconds = (int) seconds;
            ((MainFragment) timerDisplay).setTimeDisplay(wholeSeconds / 3600, ((int) (seconds % 3600)) / 60, wholeSeconds % 60);
        }
        // Logs once per 300,000 ms (five minutes) of elapsed time by moving the mark forward to
        // the current total.
        if (timerManager.elapsedTime - timerManager.initialTime >= 300000) {
            Log.d("TimerManager", "Tiempo faltante para 5 horas: " + millisUntilFinished);
            timerManager.initialTime = timerManager.elapsedTime;
        }
        if (this.referralId != null) {
            Context context = timerManager.context;
            SharedPreferences.Editor edit = context.getSharedPreferences("TimerMain", Context.MODE_PRIVATE).edit();
            edit.putLong("elapsed_time", timerManager.elapsedTime);
            edit.apply();
            // 18,000,000 ms is five hours. The reward path runs only while "completadoTIME" is
            // still false, and elapsedTime resets to 0 in both cases, so the count starts over.
            if (timerManager.elapsedTime >= 18000000) {
                Log.d("TimerManager", "se completaron 5hs realizando acciones...");
                if (!context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).getBoolean("completadoTIME", false)) {
                    FirestoreUpdater firestoreRewards = new FirestoreUpdater(context);
                    timerManager.progress.saveButtonState(11, 1);
                    firestoreRewards.setUserFlagCheck(true);
                    Log.d("TimerManager", "Ha pasado una hora.");
                    timerManager.saveCompleted(true);
                }
                timerManager.elapsedTime = 0;
            }
            SharedPreferences sharedPreferences = this.prefs;
            boolean timePassed = sharedPreferences.getBoolean("18timePassed", false);
            long timeMillis = sharedPreferences.getLong("18timeMillis", 0);
            // Needs the flag set and at least 18 minutes (1,080,000 ms) since the stored time. The
            // flag is then cleared in "DayCounterPrefs".
            if (timePassed && System.currentTimeMillis() - timeMillis >= TimeUnit.MINUTES.toMillis(18)) {
                Log.d("TimerManager", "Han pasado más de 18 minutos desde la última vez.");
                Intent intent = new Intent(context, com.dorbevik.MainActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "default_notification_channel_id");
                notificationBuilder.setSmallIcon(R.drawable.baseline_cyclone_24_night);
                notificationBuilder.setContentTitle("Ya puedes agregar tiempo");
                notificationBuilder.setContentText("Puedes volver a agregar más tiempo a tu contador.");
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // The fixed id 2 makes a new notification from this path replace the earlier
                    // one instead of stacking.
                    notificationManager.notify(2, notificationBuilder.build());
                }
                SharedPreferences.Editor edit2 = context.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE).edit();
                edit2.putBoolean("18timePassed", false);
                edit2.apply();
            }
        }
    }
}
