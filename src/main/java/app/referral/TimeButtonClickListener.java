/*
 * Handles a click on the add-time button. It runs a chain of gates, each of which can end the
 * click with a toast: an active network, the sharedToken subscription flag, the complete103
 * counter at 103, and an 18-minute cooldown kept in DayCounterPrefs. A click that passes requests
 * an interstitial ad, may start a new cooldown once the stop18m counter reaches 10, may start the
 * daily challenge with its Firestore writes, logs the click for analytics, and starts the 24-hour
 * counter the first time. State is shared through SharedPreferences and the fragment's dbHelper.
 */
package app.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dorbevik.MainFragment;

import helper.ActivityContext;
import listener.PurchasesListener;

public final class TimeButtonClickListener implements View.OnClickListener {

    public final MainFragment fragment;

    public final ActivityContext appContext;

    /**
     * Used only when complete103Clicks is exactly 100, to open the fragment's user-data listener.
     */
    public final FirestoreUpdater bpUpdater;

    public TimeButtonClickListener(MainFragment fragment, ActivityContext appContext, FirestoreUpdater bpUpdater) {
        this.fragment = fragment;
        this.appContext = appContext;
        this.bpUpdater = bpUpdater;
    }

    @Override
    public final void onClick(View view) {
        Log.d("btnTimeClick", "Button clicked, starting process...");

        MainFragment fragment = this.fragment;
        ConnectivityManager connectivityManager = (ConnectivityManager) fragment.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // With no active network, getActiveNetworkInfo returns null, which counts as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (!isConnected) {
            Log.d("btnTimeClick", "No internet connection. Aborting process.");
            Toast.makeText(fragment.getContext(), "Sin conexión a internet. Por favor, revisa tu conexión e inténtalo nuevamente.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Obtener preferencias compartidas
        SharedPreferences complete103Prefs = fragment.context.getSharedPreferences("complete103", Context.MODE_PRIVATE);
        SharedPreferences stop18mPrefs = fragment.context.getSharedPreferences("stop18", Context.MODE_PRIVATE);
        SharedPreferences prefs = fragment.context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // Only logged here; the daily block below reads ownerClavel again.
        String ownerClavel = prefs.getString("ownerClavel", null);
        Log.d("btnTimeClick", "ownerClavel: " + ownerClavel);

        boolean isSubscriptionActiveSHARED = prefs.getBoolean("sharedToken", false);
        Log.d("ResetMethod", "isSubscriptionActiveSHARED value: " + isSubscriptionActiveSHARED);

        // A stored true under sharedToken means an active subscription, and adding time is then
        // refused.
        if (isSubscriptionActiveSHARED) {
            Log.d("btnTimeClick", "Subscripcion activa.");
            Toast.makeText(fragment.getContext(), "Tienes suscripcion activa. Disfrutala.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Obtener el contador complete103
        int complete103Clicks = complete103Prefs.getInt("complete103Clicks", 0);

        // Only the exact value 103 stops the click; this method reads the counter but never
        // changes it.
        if (complete103Clicks == 103) {
            Log.d("btnTimeClick", "Maximum time added reached.");
            Toast.makeText(fragment.getContext(), "Maximo tiempo agregado.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Verificar si han pasado menos de 18 minutos (1080000 ms) desde el inicio de la espera
        long startTime = appContext.context.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE)
                .getLong("startTime30M", 0L);
        long currentTime = System.currentTimeMillis();
        // A missing startTime30M reads as 0, which passes. Example: a start 10 minutes ago gives
        // 600000 ms elapsed, under 1080000, so the click is refused.
        boolean isFirstStart = currentTime - startTime >= 1080000L; // Primera vez o pasaron 18 minutos

        if (!isFirstStart) {
            long savedStartTime = appContext.context.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE)
                    .getLong("startTime30M", 0L);
            long elapsedTime = System.currentTimeMillis() - savedStartTime;
            // Integer division floors the minutes. Example: 600000 ms elapsed leaves 480000 ms,
            // shown as 8 minutes; 1000000 ms elapsed leaves 80000 ms, shown as 0.
            long remainingTime = (1080000L - elapsedTime);
            long remainingMinutes = remainingTime > 0 ? remainingTime / (60 * 1000) : 0;

            Log.d("btnTimeClick", "18-minute wait in progress. Request to add time denied.");
            String message = "Esperá " + remainingMinutes + " minutos para agregar más tiempo. Teniendo una secuencia activa recibís alertas para volver a agregar tiempo.";
            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
            return;
        }

        if (complete103Clicks == 100) {
            PurchasesListener purchasesListener = new PurchasesListener(this, 22);
            // The old registration is removed before the new one is stored, so this path leaves
            // the fragment with at most one active user-data listener.
            if (fragment.listenerRegistration != null) fragment.listenerRegistration.remove();
            fragment.listenerRegistration = bpUpdater.listenUserData(purchasesListener);
        } else {
            Log.d("btnTimeClick", "Condition not met.");
        }

        // Cargar y mostrar el anuncio intersticial
        AdManager adManager = fragment.sequenceManager;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialLoadCallback loadListener = new InterstitialLoadCallback(adManager);
        // InterstitialAd.load returns at once and reports through the callback later, so the show
        // and callback steps below use whatever adManager.interstitialAd already holds, not the ad
        // just requested.
        InterstitialAd.load(adManager.appContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, loadListener);
        InterstitialAd interstitialAd = adManager.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.show(adManager.activity);
        }
        InterstitialAd currentAd = adManager.interstitialAd;
        if (currentAd != null) {
            currentAd.setFullScreenContentCallback(new InterstitialAdListener(adManager));
        } else {
            Log.d("Interstitial", "Interstitial ad is null, no listener initialized");
            // When no ad is held, the click still goes on; only this toast is shown.
            Toast.makeText(adManager.appContext, "Actualmente no hay publicidad disponible.", Toast.LENGTH_SHORT).show();
        }
        Log.d("btnTimeClick", "Added time through interstitial.");

        // Verificar y actualizar contadores stop18m
        int stop18Clicks = stop18mPrefs.getInt("stop18m", 0);
        // At 10 or more, the cooldown restarts. The start time stored here is what the 18-minute
        // check above reads on the next click, and stop18m goes back to 0.
        if (stop18Clicks >= 10) {
            Log.d("btnTimeClick", "El contador stop18m ha alcanzado 10 o más: " + stop18Clicks);
            Log.d("btnTimeClick", "50 minutes added. Starting 18-minute wait timer.");

            appContext.context.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("startTime30M", System.currentTimeMillis())
                    .apply();

            // Reiniciar el contador stop18m a 0
            stop18mPrefs.edit()
                    .putInt("stop18m", 0)
                    .apply();

            Log.d("btnTimeClick", "El contador stop18m ha sido reiniciado a 0.");

            // Marcar 18timePassed como true
            fragment.context.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("18timePassed", true)
                    .apply();

            // Guardar el momento actual como 18timeMillis
            long currentTimeMillis = System.currentTimeMillis();
            // 18timeMillis takes its own clock reading, so it can differ by a few milliseconds
            // from startTime30M.
            fragment.context.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("18timeMillis", currentTimeMillis)
                    .apply();

            Log.d("save18TimeMillis", "TimeMillis guardado: " + currentTimeMillis);
        } else {
            Log.d("MainFragment", "El contador stop18m es menor que 5: " + stop18Clicks);
        }

        if (fragment.shouldUpdateBpDaily()) {
            Log.d("btnTimeClick", "BpDaily added.");
            SharedPreferences prefs2 = fragment.context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
            String ownerClavel2 = prefs2.getString("ownerClavel", null);

            FirestoreUpdater bpDailyFirestoreUpdate = new FirestoreUpdater(fragment.requireContext());

            // Without ownerClavel in AppPrefs, the whole daily block is skipped, including the
            // toast and the saved flag.
            if (ownerClavel2 != null) {
                if (fragment.shouldUpdateBpDaily()) {
                    Log.d("btnTimeClick", "Updating BP daily field in Firestore.");

                    // Actualizar Firestore
                    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

                    if (currentUser == null) {
                        Log.w("BPDaily", "Current user is null.");
                    } else {
                        String currentUserId = currentUser.getUid();
                        DocumentReference documentRef = FirebaseFirestore.getInstance()
                                .collection("users")
                                .document(currentUserId);

                        // The current user's users/ document is read, and the completed task is
                        // handed to BpUpdateListener in mode 0 together with the reference and the
                        // updater.
                        documentRef.get().addOnCompleteListener(new BpUpdateListener( 0, documentRef, bpDailyFirestoreUpdate)
                        );
                    }

                    FirebaseUser currentUser1 = FirebaseAuth.getInstance().getCurrentUser();
                    if (currentUser1 == null) {
                        Log.w("BPUserTimeUpdate", "Current user is null.");
                    } else {
                        SharedPreferences prefs1 = bpDailyFirestoreUpdate.context
                                .getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                        // savedReferralId names the referrer; the transaction targets
                        // users/<referrer>/BPuserstime/bptimes and is given the current user's id.
                        String idreferidor = prefs1.getString("savedReferralId", null);

                        if (idreferidor == null) {
                            Log.w("BPUserTimeUpdate", "No referidor ID found in SharedPreferences.");
                        } else {
                            String userId = currentUser1.getUid();
                            DocumentReference bpTimeDocRef = bpDailyFirestoreUpdate.firestore
                                    .collection("users")
                                    .document(idreferidor)
                                    .collection("BPuserstime")
                                    .document("bptimes");

                            bpDailyFirestoreUpdate.firestore.runTransaction(
                                            new BpTimestampTransaction(bpTimeDocRef, userId, 0))
                                    .addOnSuccessListener(new UserTimeSuccessListener(1))
                                    .addOnFailureListener(new FailureLogger(4));
                        }
                    }

                    // Guardar flag y notificar al usuario
                    fragment.saveCompletedFlag(false);
                    // The flag save and this toast run even when the user or referrer id was
                    // missing and no Firestore write was started.
                    Toast.makeText(fragment.getContext(), "Desafio diario iniciado, tienes 7hs para completarlo.", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("btnTimeClick", "BP daily update not required yet.");
                }
            }
        }

        // Registrar clic para analítica
        fragment.analyticsLogger.logClick(view);
        Log.d("btnTimeClick", "trackeo de click con analitic.");

        // Iniciar el contador de 24 horas si todavía no está activo
        if (fragment.dbHelper.getButtonState(10) == 0) {
            appContext.context.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("startTime24H", System.currentTimeMillis())
                    .apply();

            fragment.dbHelper.saveButtonState(10, 1);
            Log.d("btnTimeClick", "24hs counter activate.");
        }

        Log.d("btnTimeClick", "Process completed.");
    }
}
