/*
 * Keeps the remaining countdown time and the elapsed time in the TimerMain preferences and runs a
 * SessionCountDownTimer from the remaining time. addTime, resetTime and stopTimer persist
 * totalTime, so a new instance resumes from the last saved value, or from 20 minutes (1200000 ms)
 * if none was saved. Adding time to a running timer restarts it from the new total, and the
 * listener, which must be a MainFragment, gets the total split into hours, minutes and seconds.
 */
package app.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import com.dorbevik.MainFragment;

public final class TimerManager {

    public final Context context;
    public final MainViewModel settings;
    public final AppDatabaseHelper progress;
    public CountDownTimer timer;
    public long totalTime; // Tiempo total en milisegundos
    /**
     * Set by startTimer and cleared by stopTimer; addTime and resetTime read it to decide whether
     * a countdown is live.
     */
    public boolean running = false;
    public long elapsedTime = 0; // Tiempo transcurrido
    public long initialTime = totalTime;
    // Interfaz para notificar actualizaciones del temporizador
    public TimerListener listener;

    public TimerManager(Context context, MainViewModel settings, AppDatabaseHelper progress) {
        this.context = context;
        this.settings = settings;
        this.progress = progress;
        SharedPreferences preferences = context.getSharedPreferences("TimerMain", Context.MODE_PRIVATE);
        this.totalTime = preferences.getLong("time", 20 * 60 * 1000); // 20 minutos por defecto
        SharedPreferences elapsedPrefs = context.getSharedPreferences("TimerMain", Context.MODE_PRIVATE);
        elapsedTime = elapsedPrefs.getLong("elapsed_time", 0);
    }
    // Método para agregar tiempo al temporizador
    public void addTime(long ms) {
        Log.d("TimerManager", "Adding time: " + ms + " milliseconds");
        totalTime += ms;
        Log.d("TimerManager", "Updated total time: " + totalTime + " milliseconds");
        saveTime();

        // Restarting cancels the live countdown and starts a new one from the updated totalTime.
        if (running) {
            Log.d("TimerManager", "Timer is running, restarting timer with updated time");
            startTimer();
        }

        // Example: a totalTime of 3725000 ms is 3725 s, giving h = 1, m = 125 / 60 = 2 and s = 5.
        if (listener != null) {
            // Calcula las horas, minutos y segundos a partir del tiempo total actualizado
            int h = (int) (totalTime / 1000) / 3600;
            int m = (int) ((totalTime / 1000) % 3600) / 60;
            int s = (int) ((totalTime / 1000) % 60);

            Log.d("TimerManager", "Notifying listener with updated time: " + h + "h " + m + "m " + s + "s");
            // Actualiza el display del tiempo
            ((MainFragment) listener).setTimeDisplay(h, m, s);
        } else {
            Log.d("TimerManager", "Listener is null, no timer update notification sent");
        }
    }

    // Método para restablecer el tiempo a 00:00:00
    public void resetTime() {
        // A running countdown ends here as it does at zero, stopping the session and service.
        totalTime = 0; // Establecer el tiempo total a 0
        // onFinish is called by hand because cancel on a CountDownTimer does not trigger it.
        if (running) { timer.cancel(); timer.onFinish(); }
        SharedPreferences preferences = context.getSharedPreferences("TimerMain", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("time", totalTime);
        editor.apply();

        // Notificar al listener para actualizar la UI cuando el tiempo se reinicia
        if (listener != null) {
            ((MainFragment) listener).setTimeDisplay(0, 0, 0); // Mostrar 00:00:00
        }
        Log.d("TimerManager", "Time reset to 00:00:00 and stored in SharedPreferences");
    }

    /**
     * apply writes to disk in the background, while the in-memory value is visible to later reads
     * at once.
     */
    public void saveTime() {
        // Guarda el tiempo restante en SharedPreferences
        SharedPreferences preferences = context.getSharedPreferences("TimerMain", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("time", totalTime);
        editor.apply();
    }

    public void resetElapsed() {
        elapsedTime = 0;
        SharedPreferences preferences = context.getSharedPreferences("TimerMain", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("elapsed_time", elapsedTime);
        editor.apply();
        Log.d("TimerManager", "Elapsed time reset to 0");
    }

    public void saveCompleted(boolean completado) {
        // Completion is stored in BPPreferences, not in TimerMain alongside the times.
        SharedPreferences prefsx = context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsx.edit();
        editor.putBoolean("timeCompletado", completado);
        editor.apply();
    }

    public void startTimer() {
        // Cancelling first keeps at most one countdown ticking, since addTime calls this again on
        // a running timer.
        if (timer != null) {
            timer.cancel();
            Log.d("TimerManager", "Existing timer canceled before starting a new one");
        }
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // ownerClavel is null when none is stored; it and the DayCounterPrefs store are handed to
        // the new timer along with this manager.
        String ownerClavel = prefs.getString("ownerClavel", null);
        SharedPreferences prefsBP = context.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE);
        timer = new SessionCountDownTimer(this, totalTime, ownerClavel, prefsBP).start();
        running = true;
        Log.d("TimerManager", "Timer started");
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        running = false;
        // Both the remaining and the elapsed times are saved, so a later instance's constructor
        // reloads them.
        saveTime(); // Guarda el tiempo restante cuando se detiene
        SharedPreferences prefs = context.getSharedPreferences("TimerMain", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("elapsed_time", elapsedTime);
        editor.apply();
        Log.d("TimerManager", "Timer stopped");
    }

    public void start() { startTimer(); }
    public void stop() { stopTimer(); }

}
