/*
 * Drives one alert session. start reads the vibration, sound, interval and duration settings,
 * shows the warning toast, plays the first sound and posts a TaskRunnable to the handler; stop
 * undoes all of this. The constructor writes its two flags into settings.notified and
 * settings.enabled, and start reads them back, so those flags decide vibrationEnabled and
 * soundEnabled unless the settings change in between.
 */
package app.referral;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Toast;

public final class AlertSoundController {

    public final Toast warningToast, alertToast, infoToast, finalToast;
    public MediaPlayer firstPlayer, secondPlayer, thirdPlayer, fourthPlayer;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the controller, so the
     * controller must be constructed on a thread with a looper, normally the main one.
     */
    public final Handler handler = new Handler();
    public boolean stopped = false;
    public final MainViewModel settings;
    public int playCount = 0;
    public boolean vibrationEnabled, soundEnabled;
    /**
     * Seconds between repeats: start sets 300 while settings.loading is true, otherwise
     * settings.repeatCount, with 0 mapped back to the default 3.
     */
    public int intervalSeconds = 3;
    public int delayMillis = 0;
    public int countA = 0, countB = 0, countC = 0;
    /**
     * Session length in milliseconds; start replaces it only when settings.loading is exactly
     * false, so 15 minutes gives 900000 and 0 minutes falls back to 600000.
     */
    public int durationMillis =  10 * 60000;
    public AlertSoundController(Toast warningToast, Toast alertToast, Toast infoToast, Toast finalToast,MediaPlayer firstPlayer, MediaPlayer secondPlayer, MediaPlayer thirdPlayer,MediaPlayer fourthPlayer,MainViewModel settings, boolean vibFederated, boolean sousFederated) {
        this.warningToast = warningToast;
        this.alertToast = alertToast;
        this.infoToast = infoToast;
        this.finalToast = finalToast;
        this.firstPlayer = firstPlayer;
        this.secondPlayer = secondPlayer;
        this.thirdPlayer = thirdPlayer;
        this.fourthPlayer = fourthPlayer;
        this.settings = settings;
        settings.notified.setValue(vibFederated);
        settings.enabled.setValue(sousFederated);
    }
    public void setCounts(int delayMillis, int countA, int countB, int countC) {
        this.delayMillis = delayMillis;
        this.countA = countA;
        this.countB = countB;
        this.countC = countC;
    }
    public void start() {
        vibrationEnabled = Boolean.TRUE.equals(settings.notified.getValue());
        soundEnabled = Boolean.TRUE.equals(settings.enabled.getValue());
        if (Boolean.TRUE.equals(settings.loading.getValue())) {
            intervalSeconds = 300;
        } else {
            int res = settings.repeatCount.getValue();
            intervalSeconds = (res != 0) ? res : 3;
        }
        if (Boolean.FALSE.equals(settings.loading.getValue())) {
            int resulDuration = settings.intervalMinutes.getValue() * 60000;
            durationMillis = (resulDuration != 0) ? resulDuration : 600000;
        }
        warningToast.show();
        firstPlayer.start();
        stopped = false;
        settings.setEnabled(true);
        // delayMillis comes from setCounts and stays 0 until that is called, in which case the
        // first task is posted at once.
        handler.postDelayed(new TaskRunnable(this, 5), delayMillis);
    } public void stop() {
        stopped = true;
        settings.setEnabled(false);
        // Removing every queued callback first means no pending TaskRunnable can run against the
        // players released below.
        handler.removeCallbacksAndMessages(null);
        warningToast.cancel();
        alertToast.cancel();
        infoToast.cancel();
        finalToast.cancel();

        // All players are stopped before any is released, and the null checks let stop run again
        // after the fields have been cleared.
        if (firstPlayer != null) firstPlayer.stop();
        if (secondPlayer != null) secondPlayer.stop();
        if (thirdPlayer != null) thirdPlayer.stop();
        if (fourthPlayer != null) fourthPlayer.stop();

        playCount = 0;

        if (firstPlayer != null) {
            firstPlayer.release();
            firstPlayer = null;
        }
        if (secondPlayer != null) {
            secondPlayer.release();
            secondPlayer = null;
        }
        if (thirdPlayer != null) {
            thirdPlayer.release();
            thirdPlayer = null;
        }
        if (fourthPlayer != null) {
            fourthPlayer.release();
            fourthPlayer = null;
        }
    }
}
