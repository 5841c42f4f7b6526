/*
 * Starts an interstitial ad load as soon as it is constructed, and keeps several counters and
 * flags in SharedPreferences. The loaded ad arrives later through InterstitialLoadCallback, which
 * stores it in interstitialAd on success and sets the field to null on failure. The click flag,
 * the ad counter and the stop counter are each kept in a different preference file, so resetting
 * one never touches the others.
 */
package app.referral;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class AdManager {
        // Constantes de estados y valores de datos.
        class Constants {
            private static final String Prefs = "BPPreferences";
            private static final String KEY_CLIC = "clickCompletado";
            private static final String prefs = "counter_ads";
        }
    /**
     * Null until the load callback delivers an ad, and null again after a failed load, so it must
     * be checked before use.
     */
    public InterstitialAd interstitialAd;
    public final Activity activity;
    public final Context appContext;
    public final TimerManager listener;
    // Constructor: inicializa variables base y prepara el anuncio intersticial.
    public AdManager(Activity activity, TimerManager listener) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.listener = listener;
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Carga del interstitial antes de usarlo.
        InterstitialAd.load(this.appContext, "ca-app-pub-0000000000000000/0000000000", requestBuilder.build(), new InterstitialLoadCallback(this));
    }
    /**
     * Adds one to the stored count, which starts from 0 when nothing is stored: a first call
     * stores 1, and a call made after 4 stores 5.
     */
    public static void incrementStop18Counter(AdManager adManager)
    {
        SharedPreferences prefs = adManager.appContext.getSharedPreferences("stop18", Context.MODE_PRIVATE);
        int count = prefs.getInt("stop18m", 0);
        count++;
        SharedPreferences.Editor editor = prefs.edit();
        //  Persistencia local.
        editor.putInt("stop18m", count).apply();
    }
    /**
     * Returns 0 until a value has been stored under the key; resetCounter also writes 0
     * explicitly.
     */
    public final int getCounter()
    {
        return appContext.getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE).getInt("counter_key", 0);
    }
    public final void setClickCompleted(boolean completed)
    {
        // Nombre de archivo de SharedPreferences.
        SharedPreferences prefs = appContext.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constants.KEY_CLIC, completed);
        //  Persistencia local.
        editor.apply();
    }
    public final void resetCounter()
    {
        SharedPreferences prefs = appContext.getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("counter_key", 0);
        //  Persistencia local.
        editor.apply();
    }
}
