/*
 * Runs the app's main screen: an accumulated timer shown as hh:mm:ss, a BP balance stored as a
 * float in SharedPreferences, banner ads, mode switches, number pickers and image carousels, all
 * tied to a MainViewModel scoped to the activity. onCreateView has to run first. It sets the
 * binding, context, database helper, view model and the TimerManager kept in the view model. It
 * then copies saved toggles and selections from SQLite into the view model, pushes pending
 * completion flags to Firestore and wires the observers and click listeners. onResume shows or
 * hides ads by subscription state. When shouldUpdateBpDaily allows it, onResume also resets the BP
 * progress counters locally and in Firestore and posts a notification.
 */
package com.dorbevik;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import util.ScreenUtils;

import ads.AdsLoader;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.f_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import state.StateLoader;

import app.referral.AdManager;
import app.referral.AppDatabaseHelper;
import app.referral.BpUpdateListener;
import app.referral.BreathController;
import app.referral.CarouselAdapter;
import app.referral.FirestoreCheckListener;
import app.referral.FirestoreUpdater;
import app.referral.LiveDataObserver;
import app.referral.MainClickListener;
import app.referral.MainFragmentStatusObserver;
import app.referral.MainFragmentSwitchListener;
import app.referral.MainViewModel;
import app.referral.PressHighlightListener;
import app.referral.TaskCompleteListener;
import app.referral.TimeButtonClickListener;
import app.referral.TimerListener;
import app.referral.TimerManager;

import app.ui.ButtonTouchListener;

import callback.CompletionCallback;

import databinding.FragmentMainBinding;

import helper.ActivityContext;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import common.TooltipRunnable;
import common.AnalyticsLogger;

import listener.PurchasesListener;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Implements TimerListener so it can receive timer callbacks. onCreateView registers this instance
 * as the shared TimerManager's listener, and the timer text views must be assigned before that
 * happens.
 */
public class MainFragment extends Fragment implements TimerListener {
    /**
     * Assigned in onCreateView and set to null in onDestroyView. Every method here that touches
     * views (updateBpDisplay, updateTimeDisplay, hideAdContainers, setButtonsTopMargin) must only
     * run while a view exists, or it throws a NullPointerException.
     */
    public FragmentMainBinding binding;
    /**
     * Obtained from ViewModelProvider with the activity as owner. It is shared with anything else
     * in the same activity and outlives each fragment view.
     */
    public MainViewModel viewModel;
    /**
     * Built with the shared TimerManager. Its counter must reach 103 before executeBpActions does
     * anything, and the daily reset clears that counter and its click-completed flag.
     */
    public AdManager sequenceManager;
    public BreathController referralHandler;
    public AnalyticsLogger analyticsLogger;
    /**
     * Holds at most one Firestore snapshot registration. onCreateView skips the completion watcher
     * when this is already set. The other paths remove the old registration before replacing it,
     * and onDestroyView and the daily reset remove it and set it to null.
     */
    public ListenerRegistration listenerRegistration;
    /**
     * A new helper is created per view in onCreateView and closed in onDestroyView.
     */
    public AppDatabaseHelper dbHelper;
    public StateLoader stateLoader;
    public ActivityContext countdownHelper;
    public TimerManager timerManager;
    public AdsLoader adsLoader;
    /**
     * Captured from requireContext in onCreateView. The preference helpers use this field, so they
     * depend on onCreateView having run.
     */
    public Context context;
    /**
     * Only the non-subscriber branch of onResume assigns these. They stay null for a subscriber,
     * which is why onPause checks each one before pausing it.
     */
    public AdView banner1, banner2, banner3, banner4, banner5, banner6;

    private static final int ONE_SECOND = 1000;
    /**
     * 24 * 3600 * 1000 = 86,400,000. That fits in an int, so the product does not overflow. It is
     * used both for the 24-hour Firestore check and as the target total in addRemainingTime.
     */
    private static final int ONE_DAY_MILLIS = 24 * 3600 * ONE_SECOND;
    public static final int ZERO = 0;

    public MainFragment() {
        new Handler();
    }

    /**
     * Sets the same top margin on six grey views: 0 when true and 16 when false.
     * MarginLayoutParams margins are pixel values, so 16 is applied as 16 pixels on any screen
     * density.
     */
    public final void setButtonsTopMargin(boolean isSubscriptionActive) {
        int topMargin = isSubscriptionActive ? 0 : 16;
        ViewGroup.MarginLayoutParams greyView2Params = (ViewGroup.MarginLayoutParams) binding.greyView2.getLayoutParams();
        greyView2Params.topMargin = topMargin;
        ViewGroup.MarginLayoutParams greyView4Params = (ViewGroup.MarginLayoutParams) binding.greyView4.getLayoutParams();
        greyView4Params.topMargin = topMargin;
        ViewGroup.MarginLayoutParams greyView6Params = (ViewGroup.MarginLayoutParams) binding.greyView6.getLayoutParams();
        greyView6Params.topMargin = topMargin;
        ViewGroup.MarginLayoutParams greyView10Params = (ViewGroup.MarginLayoutParams) binding.greyView10.getLayoutParams();
        greyView10Params.topMargin = topMargin;
        ViewGroup.MarginLayoutParams greyView14Params = (ViewGroup.MarginLayoutParams) binding.greyView14.getLayoutParams();
        greyView14Params.topMargin = topMargin;
        ViewGroup.MarginLayoutParams greyView16Params = (ViewGroup.MarginLayoutParams) binding.greyView16.getLayoutParams();
        greyView16Params.topMargin = topMargin;
        // The params objects were changed in place. Passing them back through setLayoutParams
        // makes each view request a new layout so the margins take effect.
        binding.greyView2.setLayoutParams(greyView2Params);
        binding.greyView4.setLayoutParams(greyView4Params);
        binding.greyView6.setLayoutParams(greyView6Params);
        binding.greyView10.setLayoutParams(greyView10Params);
        binding.greyView14.setLayoutParams(greyView14Params);
        binding.greyView16.setLayoutParams(greyView16Params);
    }

    // What a subscriber gets on the main screen: onResume calls it, and so does the subscription
    // answer when it arrives while the screen is shown (LiveDataObserver kind 4).
    public final void hideAdContainers() {
        // Ocultamos los contenedores de anuncios
        binding.linearAd1.getLayoutParams().height = 0;
        // These heights are written into the existing params objects without calling
        // setLayoutParams, so they apply on the next layout pass.
        binding.linearAd2.getLayoutParams().height = 0;
        binding.linearAd3.getLayoutParams().height = 0;
        binding.linearAd4.getLayoutParams().height = 0;
        binding.linearAd7.getLayoutParams().height = 0;
        binding.linearAd8.getLayoutParams().height = 0;

        // Ajusta los márgenes superiores usando setButtonsTopMargin
        setButtonsTopMargin(true);
    }

    /**
     * Tints button4 grey in night mode and black otherwise. ScreenUtils.isNightMode decides which,
     * and the colour is resolved against the host activity.
     */
    public final void updateBackgroundTint() {
        boolean isNightModeEnabled = ScreenUtils.isNightMode(requireContext());
        View button4 = binding.button4;
        int colorResId = isNightModeEnabled ? R.color.grey : R.color.black;
        button4.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(isNightModeEnabled ? requireActivity() : getActivity(), colorResId)));
    }

    // Guardar el estado
    public final void saveCompletedFlag(boolean value) {
        // apply() writes to disk in the background but updates the in-memory map immediately. The
        // getBoolean in the log line therefore already sees the new value. onResume reads this
        // flag to decide whether the daily reset may run.
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasCompleted7hs", value);
        editor.apply();
        Log.d("checkResetReady", "Has completed 7 hours: " + prefs.getBoolean("hasCompleted7hs", false));
    }

    /**
     * A one-time BP award guarded by the int "completado" in BPPreferences. It only acts when that
     * value is 0, button 11's stored state is 1, the AdManager counter is at least 103 and a
     * network is available. It starts three asynchronous Firestore reads, each finished by its own
     * listener. It then stores completado = 1 right away without waiting for those reads. Any
     * later call does nothing, even if the requests fail.
     */
    public final void executeBpActions() {

        Log.d("MainFragment", "Executing actions...");

        // Solo se actúa si "completado" es 0
        SharedPreferences bppreferences = context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
        int completado = bppreferences.getInt("completado", 0);
        // A single FirestoreUpdater supplies the Firestore instance and the context for all three
        // updates below.
        FirestoreUpdater firestoreUpdater = new FirestoreUpdater(requireContext());

        if (completado == 0) {
            boolean isButton11Pressed = dbHelper.getButtonState(11) == 1;
            boolean isInternetAvailable = ScreenUtils.isInternetAvailable(requireContext());

            // Example: with button 11 at 1, a counter of 102 and internet available, the condition
            // is false and nothing changes. At 103 or more the whole block runs once.
            if (isButton11Pressed && sequenceManager.getCounter() >= 103 && isInternetAvailable) {
                FirebaseFirestore db = firestoreUpdater.db;

                // Actualiza el documento "bp" del usuario autenticado
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                // Each of the three blocks asks FirebaseAuth for the current user again and logs a
                // warning if none is signed in. The remaining blocks still run independently.
                if (currentUser == null) {
                    Log.w("BPUpdate", "Current user is null.");
                } else {
                    String uid = currentUser.getUid();
                    // Targets users/{uid}/bp/bpId. BpUpdateListener is created with kind 1 and the
                    // updater, and it receives the result of reading that document.
                    DocumentReference bpReference = db.collection("users").document(uid).collection("bp").document("bpId");
                    bpReference.get().addOnCompleteListener(new BpUpdateListener(1, bpReference, firestoreUpdater));
                }

                // Actualiza "BPreferrals/BPusers" de la colección "users" del referidor
                FirebaseUser referralUser = FirebaseAuth.getInstance().getCurrentUser();
                if (referralUser == null) {
                    Log.w("BPreferralsUpdate", "Current user is null.");
                } else {
                    Log.d("BPreferralsUpdate", "Current user authenticated: " + referralUser.getUid());
                    // The referrer id is read from AppPrefs key "savedReferralId" through the
                    // updater's context. A missing id only logs a warning and skips the referrer
                    // update.
                    String referrerId = firestoreUpdater.context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("savedReferralId", null);
                    if (referrerId == null) {
                        Log.w("BPreferralsUpdate", "No referidor ID found in SharedPreferences.");
                    } else {
                        Log.d("BPreferralsUpdate", "Referidor ID found: " + referrerId);
                        DocumentReference userReference = db.collection("users").document(referralUser.getUid());
                        DocumentReference referrerBpUsersReference = db.collection("users").document(referrerId).collection("BPreferrals")
                                .document("BPusers");
                        // Reads the referrer's own user document first. TaskCompleteListener (kind
                        // 0) receives that result together with the current user's document and
                        // the referrer's BPreferrals/BPusers document.
                        db.collection("users").document(referrerId).get()
                                .addOnCompleteListener(new TaskCompleteListener(firestoreUpdater, userReference, referrerBpUsersReference, 0));
                    }
                }

                // Actualiza "BPreferrals/BPusers" del usuario autenticado
                FirebaseUser bpUsersUser = FirebaseAuth.getInstance().getCurrentUser();
                if (bpUsersUser == null) {
                    Log.w("BPUsersUpdate", "Current user is null.");
                } else {
                    String uid = bpUsersUser.getUid();
                    // Reads the current user's BPreferrals/BPusers document and hands the result
                    // to FirestoreCheckListener with kind 2.
                    db.collection("users").document(uid).collection("BPreferrals").document("BPusers").get()
                            .addOnCompleteListener(new FirestoreCheckListener(firestoreUpdater, 2));
                }

                // Guarda el nuevo valor de "completado" y actualiza el conteo
                bppreferences.edit().putInt("completado", 1).apply();
                firestoreUpdater.updateCompletedCount(1);
                // Refreshes the on-screen BP from BPPreferences as it stands now. Values the
                // asynchronous listeners write later do not appear until the next refresh.
                updateBpDisplay();
            }
        }
    }

    /**
     * Each part is padded to at least two digits: 5 becomes "05", and 100 hours stays "100".
     */
    public final void setTimeDisplay(int hours, int minutes, int seconds) {
        hoursText.setText(String.format("%02d", hours));
        minutesText.setText(String.format("%02d", minutes));
        secondsText.setText(String.format("%02d", seconds));
    }

    /**
     * Returns true when no "bpDailyTime" is stored (the default is 0), or when at least seven
     * hours have passed since it. Example: a stored value of 1,000,000 and a current time of
     * 26,200,000 differ by exactly 25,200,000, so the result is true. If the clock is earlier than
     * the stored time, the difference is negative and the result is false. This method only reads
     * the timestamp and never stores one.
     */
    public final boolean shouldUpdateBpDaily() {
        // Obtener el tiempo de la última actualización desde SharedPreferences
        SharedPreferences prefs = context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
        long lastUpdateTime = prefs.getLong("bpDailyTime", 0);  // Devuelve 0 si no hay valor guardado

        // Obtener el tiempo actual
        long currentTime = System.currentTimeMillis();

        // Log para mostrar los valores de lastUpdateTime y currentTime
        Log.d("shouldUpdateBpDaily", "Last update time: " + lastUpdateTime);
        Log.d("shouldUpdateBpDaily", "Current time: " + currentTime);

        // Calcular la diferencia de tiempo en milisegundos
        long timeDifference = currentTime - lastUpdateTime;

        // Log para la diferencia de tiempo
        Log.d("shouldUpdateBpDaily", "Time difference: " + timeDifference + " ms");

        // Si no hay tiempo guardado (primera vez), debemos actualizar BP
        if (lastUpdateTime == 0) {
            Log.d("shouldUpdateBpDaily", "No previous update found, should update BP.");
            return true;
        } else {
            // Verificar si han pasado más de 7 horas en milisegundos (7 * 60 * 60 * 1000)
            long sevenHoursInMillis = 7 * 60 * 60 * 1000;

            // Comprobamos si la diferencia de tiempo es mayor o igual a 7 horas
            boolean shouldUpdate = timeDifference >= sevenHoursInMillis;

            // Log para determinar si es necesario actualizar BP
            if (shouldUpdate) {
                Log.d("shouldUpdateBpDaily", "7 hours have passed since the last update. BP should be updated.");
            } else {
                Log.d("shouldUpdateBpDaily", "Less than 7 hours since the last update. No update required.");
            }

            return shouldUpdate;
        }
    }

    // Método público para añadir el tiempo faltante
    public final void addRemainingTime() {
        // Only acts when pendingAction holds TRUE; null or FALSE skips the method. It passes
        // addTime the gap between the current total and 86,400,000 ms. Example: a total of
        // 30,000,000 gives 56,400,000. When the total is already 24 hours or more, the gap passed
        // is zero or negative. onCreateView, onPause and onResume all call this method.
        if (Boolean.TRUE.equals(viewModel.pendingAction.getValue())) {
            // Obtener el tiempo actual en milisegundos
            long currentTimeMillis = timerManager.totalTime;

            // Calcular el tiempo restante para completar 24 horas (86400000 ms)
            long remainingTimeMillis = ONE_DAY_MILLIS - currentTimeMillis;

            // Agregar el tiempo restante usando addTime
            timerManager.addTime(remainingTimeMillis);
            Log.d("MainFragment", "Tiempo restante agregado: " + remainingTimeMillis + " ms");
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentMainBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        context = requireContext();
        // Inicializar DatabaseHelper
        dbHelper = new AppDatabaseHelper(requireContext());
        // Scoped to the activity, so settings and the LiveData values persist across fragment view
        // recreation.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        // Inicializar timerManager y pasar this como listener
        timerManager = new TimerManager(requireContext(), viewModel, dbHelper);

        // Inicializar TimerManager solo si aún no se ha inicializado
        if (viewModel.settings == null) {
            timerManager = new TimerManager(context, viewModel, dbHelper);
            viewModel.settings = timerManager; // Guardar en el ViewModel
        } else {
            timerManager = viewModel.settings; // Recuperar desde el ViewModel
        }

        // These must be set before updateTimeDisplay below, and before the timer listener can call
        // back, because both write to them.
        hoursText = binding.timeText1;
        minutesText = binding.timeText2;
        secondsText = binding.timeText3;


        // Configurar el listener
        timerManager.listener = this;
        // Antes de cualquier cálculo, verificamos si la suscripción está activa
        addRemainingTime();  // Asegura que el tiempo pendiente se añada correctamente

        // Read after addRemainingTime, so a subscriber's display already shows the topped-up
        // total.
        long totalTimeInMillis = timerManager.totalTime;
        updateTimeDisplay(totalTimeInMillis);

        sequenceManager = new AdManager(requireActivity(), timerManager);

        referralHandler = new BreathController(getContext(), viewModel);

        // Inicializar la clase externa con los parámetros necesarios

        stateLoader = new StateLoader(context, viewModel);

        // Inicializar la clase ActivityContext

        countdownHelper = new ActivityContext(requireContext(), 10, 0);



        // Obtener instancia de FirebaseAnalytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());

        // Inicializar la clase AnalyticsLogger
        analyticsLogger = new AnalyticsLogger(mFirebaseAnalytics, 12);

        adsLoader = new AdsLoader(context, 25);
        FirestoreUpdater updater = new FirestoreUpdater(requireContext());

        // This ActivityContext, created with 9 and 0, is kept for the btnTime listener together
        // with the first FirestoreUpdater.
        ActivityContext activityContext = new ActivityContext(requireContext(), 9, 0);
        // Shows the stored BP as soon as the view exists. The same value is refreshed again on
        // pause and on resume.
        updateBpDisplay();

        // INVISIBLE hides the BP icon and count while still reserving their space, so the layout
        // does not shift between signed-in and signed-out states.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // Si el usuario está autenticado, muestra los elementos
            binding.buclePoint.setVisibility(View.VISIBLE);
            binding.countBpMain.setVisibility(View.VISIBLE);
        } else {
            // Si el usuario no está autenticado, oculta los elementos
            binding.buclePoint.setVisibility(View.INVISIBLE);
            binding.countBpMain.setVisibility(View.INVISIBLE);
        }




        // etapa de inicialización

        Context context = requireContext();
        FirestoreUpdater firestoreUpdater = new FirestoreUpdater(requireContext());

        // 1. Obtén el valor de startTime24H desde SharedPreferences
        SharedPreferences prefs = context.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE);
        // When "startTime24H" was never stored, it reads as 0. The elapsed time is then the full
        // current epoch time, far more than 86,400,000, so checkUserData runs on first use.
        // Example: a start of 1,000 and a current time of 86,401,000 is exactly one day and also
        // triggers it.
        long startTime = prefs.getLong("startTime24H", 0);

        // 2. Calcular el tiempo transcurrido
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - startTime;

        // 3. Si han pasado 24 horas (86400000 milisegundos), ejecutar checkUserData
        if (elapsedTime >= ONE_DAY_MILLIS) {
            Log.d("ReferralsCount", "24 hours have passed, updating Firestore data.");
            firestoreUpdater.checkUserData();

            // 4. Actualizar el estado y valor en la base de datos después de ejecutar checkUserData
            Log.d("ReferralsCount", "Saving button state with value 10 and 0.");
            // After starting the Firestore check, button 10's stored state is cleared to 0.
            dbHelper.saveButtonState(10, 0);  // Estado 10, Valor 0
        } else {
            Log.d("ReferralsCount", "Less than 24 hours have passed, no need to update Firestore data.");
        }


        Log.d("checkCompletadoClicksAndComplete103", "Iniciando proceso para verificar complete103Clicks y completadoCalls...");

        // Verifica el valor de complete103Clicks en SharedPreferences
        int complete103Clicks = context.getSharedPreferences("complete103", Context.MODE_PRIVATE).getInt("complete103Clicks", 0);
        // The completion watcher below needs both of these values: completadoCalls false and
        // complete103Clicks exactly 103.
        Log.d("checkCompletadoClicksAndComplete103", "Valor de complete103Clicks: " + complete103Clicks);

        // Verifica el valor de completadoCalls en SharedPreferences
        boolean completadoCalls = context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).getBoolean("completadoCalls", false);
        Log.d("checkCompletadoClicksAndComplete103", "Valor de completadoCalls: " + completadoCalls);

        // Intenta crear el updater
        FirestoreUpdater updater2 = null;
        // If the constructor throws, updater2 stays null. The watcher step is then skipped with an
        // error log instead of letting the exception escape onCreateView.
        try {
            updater2 = new FirestoreUpdater(requireContext());
            Log.d("checkCompletadoClicksAndComplete103", "FirestoreUpdater inicializado correctamente.");
        } catch (Exception e) {
            Log.e("checkCompletadoClicksAndComplete103", "Error al inicializar FirestoreUpdater", e);
        }

        // Solo ejecuta el listener si el updater no es null
        if (updater2 != null) {
            // Verifica si el listener ya está registrado y activo
            if (listenerRegistration != null) {
                // A registration still held by this fragment instance blocks a second one, so no
                // duplicate watcher is added.
                Log.d("checkCompletadoClicksAndComplete103", "El listener ya está registrado y activo. No se registrará un nuevo listener.");
            } else {
                Log.d("checkCompletadoClicksAndComplete103", "Verificando condiciones: completadoCalls es false y complete103Clicks es 103.");

                // Verifica las condiciones: completadoCalls debe ser false y complete103Clicks debe ser 103
                if (!completadoCalls && complete103Clicks == 103) {
                    // The match is exact, so a stored 104 or any other value does not register the
                    // CompletionCallback watcher (kind 6).
                    Log.d("checkCompletadoClicksAndComplete103", "Condiciones cumplidas: completadoCalls es false y complete103Clicks es 103. Ejecutando acciones...");

                    // Registra el listener y lo guarda en listenerRegistration
                    listenerRegistration = updater2.listenUserData(new CompletionCallback(
                            6,
                            this,
                            "checkCompletadoClicksAndComplete103"
                    ));
                } else {
                    String message = "Condiciones no cumplidas. completadoCalls: " + completadoCalls + ", complete103Clicks: " + complete103Clicks;
                    Log.d("checkCompletadoClicksAndComplete103", message);
                }
            }
        } else {
            Log.e("checkCompletadoClicksAndComplete103", "FirestoreUpdater no pudo inicializarse.");
        }


        // Caso 1: Control por completadoCLICKS
        FirestoreUpdater updater3 = new FirestoreUpdater(requireContext());
        Log.d("completadoClicksFirestoreNoInternet", "Iniciando proceso para verificar y actualizar completadoCLICKS...");

        // Obtén los valores desde SharedPreferences
        SharedPreferences BPPreferences = context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
        // Both flags default to false when absent. The Firestore write below only happens while
        // clickCompletado is true and completadoCLICKS is false, and it is tried again on every
        // view creation while that state holds.
        boolean clickCompletado = BPPreferences.getBoolean("clickCompletado", false);
        boolean completadoCLICKS = BPPreferences.getBoolean("completadoCLICKS", false);

        Log.d("completadoClicksFirestoreNoInternet", "Valor de clickCompletado: " + clickCompletado);
        Log.d("completadoClicksFirestoreNoInternet", "Valor de completadoCLICKS: " + completadoCLICKS);

        String logMessage = "Condiciones no cumplidas. No se actualiza Firestore.";

        // Verifica las condiciones: clickCompletado debe ser true y completadoCLICKS false
        if (clickCompletado && !completadoCLICKS) {
            Log.d("completadoClicksFirestoreNoInternet", "Condiciones cumplidas. Actualizando completadoCLICKS en Firestore...");
            // Pushes completadoCLICKS = true to Firestore through FirestoreUpdater.setUserFlag.
            // The local completadoCLICKS key is not written here.
            updater3.setUserFlag(true); // Actualiza en Firestore usando el método setUserFlag

            logMessage = "completadoCLICKS actualizado en Firestore a true.";
        }

        Log.d("completadoClicksFirestoreNoInternet", logMessage);


        // Caso 2: Control por completadoTIME
        FirestoreUpdater updaterTime = new FirestoreUpdater(requireContext());
        Log.d("completadoTimeFirestoreNoInternet", "Iniciando proceso para verificar y actualizar completadoTIME...");

        // Obtén los valores desde SharedPreferences
        SharedPreferences BPPpreferences = context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
        // Mirrors the click case for time: timeCompletado true with completadoTIME false pushes
        // completadoTIME = true through setUserFlagCheck.
        boolean timeCompletado = BPPpreferences.getBoolean("timeCompletado", false);
        boolean completadoTIME = BPPpreferences.getBoolean("completadoTIME", false);

        Log.d("completadoTimeFirestoreNoInternet", "Valor de timeCompletado: " + timeCompletado);
        Log.d("completadoTimeFirestoreNoInternet", "Valor de completadoTIME: " + completadoTIME);

        String logMessageTime = "Condiciones no cumplidas. No se actualiza Firestore.";

        // Verifica las condiciones: timeCompletado debe ser true y completadoTIME false
        if (timeCompletado && !completadoTIME) {
            Log.d("completadoTimeFirestoreNoInternet", "Condiciones cumplidas. Actualizando completadoTIME en Firestore...");
            updaterTime.setUserFlagCheck(true); // Actualiza en Firestore

            logMessageTime = "completadoTIME actualizado en Firestore a true.";
        }

        Log.d("completadoTimeFirestoreNoInternet", logMessageTime);


        // Caso 3: Verificación de completado, timeCompletado y clickCompletado
        FirestoreUpdater updater4 = new FirestoreUpdater(requireContext());
        Log.d("checkCompletadoNoConexion", "Iniciando proceso para verificar completado y noInternet flags...");

        // 1. Obtén el valor de completado desde SharedPreferences
        SharedPreferences BPPpreferenceds = context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
        // Reads the same BPPreferences file again. The third check needs completado at 0 and both
        // timeCompletado and clickCompletado true.
        int completado = BPPpreferenceds.getInt("completado", 0);
        Log.d("checkCompletadoNoConexion", "Valor de completado: " + completado);

        String logMessage2;

        // 2. Verifica si completado es 0
        if (completado == 0) {
            Log.d("checkCompletadoNoConexion", "Completado es 0. Verificando noInternet flags...");

            // Obtén los valores de timeCompletadoNoInternet y clickCompletadoNoInternet desde SharedPreferences
            boolean timeCompletadoNoInternet = BPPpreferenceds.getBoolean("timeCompletado", false);
            boolean clickCompletadoNoInternet = BPPpreferenceds.getBoolean("clickCompletado", false);

            Log.d("checkCompletadoNoConexion", "Valor de timeCompletadoNoInternet: " + timeCompletadoNoInternet);
            Log.d("checkCompletadoNoConexion", "Valor de clickCompletadoNoInternet: " + clickCompletadoNoInternet);

            // 3. Verifica si timeCompletadoNoInternet y clickCompletadoNoInternet son ambos true
            if (timeCompletadoNoInternet && clickCompletadoNoInternet) {
                Log.d("checkCompletadoNoConexion", "Ambos noInternet flags son true. Iniciando la ejecución de acciones...");

                // Ejecuta el bloque de código que quieres cuando se cumplan las condiciones
                if (listenerRegistration != null) listenerRegistration.remove();
                // Any existing registration is removed first, including one the 103-clicks check
                // above may have just created. When both conditions hold, this PurchasesListener
                // (kind 21) replaces that watcher.
                listenerRegistration = updater4.listenUserData(new PurchasesListener(this, 21));
            } else {
                logMessage2 = "NoInternet flags no son ambos true. Saltando las acciones.";
                Log.d("checkCompletadoNoConexion", logMessage2);
            }
        } else {
            logMessage2 = "Completado no es 0. Saltando la condición.";
            Log.d("checkCompletadoNoConexion", logMessage2);
        }


        // Al crear el canal de notificación
        String name = getString(R.string.channel_name);
        // The channel description comes from the string resource named
        // default_notification_channel_id, while the channel id itself is the literal below.
        String description = getString(R.string.default_notification_channel_id);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // This id must match the channel id passed to NotificationCompat.Builder at 953. Otherwise the
        // notification posted during the reset has no registered channel.
        NotificationChannel channel = new NotificationChannel("default_notification_channel_id", name, importance);
        // Importance DEFAULT sets how notifications on this channel behave on Android 8 and later.
        channel.setDescription(description);
        // Registra el canal en el sistema
        NotificationManager notificationManager = requireActivity().getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not duplicate it. Android only updates
        // its name and description, so this can run on every view creation.
        notificationManager.createNotificationChannel(channel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            f_2.k(channel);
        }


        // One PressHighlightListener instance is shared by button66, button1, button2, button3 and
        // btnSave.
        PressHighlightListener pressHighlightListener = new PressHighlightListener(context, getResources());

        // ButtonTouchListener kind 1 is used only for the settings icon (ajusteButton).
        ButtonTouchListener buttonTouchListener = new ButtonTouchListener(1);

        // Cargar los estados guardados en la base de datos
        Cursor sequenceCursor = stateLoader.dbHelper.getReadableDatabase().query("sequencestate",
                new String[]{"sequence_state"}, "sequence_id = ?", new String[]{String.valueOf(1)}, null, null, null);
        // Reads sequencestate row 1. A missing row or column yields -1, which counts as inactive
        // because only 1 means active. The cursor is closed on both branches.
        int sequenceColumn;
        int sequenceState;
        if (sequenceCursor.moveToFirst() && (sequenceColumn = sequenceCursor.getColumnIndex("sequence_state")) >= 0) {
            sequenceState = sequenceCursor.getInt(sequenceColumn);
            sequenceCursor.close();
        } else {
            sequenceCursor.close();
            sequenceState = -1;
        }
        // The session counts as active only when the stored state is exactly 1.
        stateLoader.viewModel.setSessionActive(sequenceState == 1);
        // The global state read here is pushed into viewModel.nightMode a few lines below.
        boolean globalState = stateLoader.dbHelper.getGlobalState();
        int button5State = stateLoader.dbHelper.getButtonState(5);
        int button6State = stateLoader.dbHelper.getButtonState(6);
        // Buttons 5 and 6 count as pressed only when their stored state is 1.
        stateLoader.viewModel.setButton5Pressed(button5State == 1);
        stateLoader.viewModel.button6Pressed.setValue(button6State == 1);
        stateLoader.viewModel.nightMode.setValue(globalState);
        stateLoader.dbHelper.close();

        // Toggle ids map as follows: 6, 7 and 8 feed the three fixed-mode LiveData values; 1 to 4
        // feed setMode1Enabled to setMode4Enabled; 5 feeds mute. Each mode is on only when its
        // stored value is 1.
        int toggle6 = stateLoader.dbHelper.getToggleState(6);
        int toggle7 = stateLoader.dbHelper.getToggleState(7);
        int toggle8 = stateLoader.dbHelper.getToggleState(8);
        int toggle1 = stateLoader.dbHelper.getToggleState(1);
        int toggle2 = stateLoader.dbHelper.getToggleState(2);
        int toggle3 = stateLoader.dbHelper.getToggleState(3);
        int toggle4 = stateLoader.dbHelper.getToggleState(4);
        int toggle5 = stateLoader.dbHelper.getToggleState(5);
        stateLoader.viewModel.fixedTimeMode.setValue(toggle6 == 1);
        stateLoader.viewModel.fixedMaxMode.setValue(toggle7 == 1);
        stateLoader.viewModel.fixedAllMode.setValue(toggle8 == 1);
        stateLoader.viewModel.setMode1Enabled(toggle1 == 1);
        stateLoader.viewModel.setMode2Enabled(toggle2 == 1);
        stateLoader.viewModel.setMode3Enabled(toggle3 == 1);
        stateLoader.viewModel.setMode4Enabled(toggle4 == 1);
        stateLoader.viewModel.mute.setValue(toggle5 == 1);
        stateLoader.dbHelper.close();

        boolean selection1 = stateLoader.dbHelper.getSelectionState(1);
        boolean selection2 = stateLoader.dbHelper.getSelectionState(2);
        // Note the crossing: selection 2 feeds maxPickerEnabled, and selection 1 feeds timePickerEnabled.
        stateLoader.viewModel.maxPickerEnabled.setValue(selection2);
        stateLoader.viewModel.timePickerEnabled.setValue(selection1);
        stateLoader.dbHelper.close();

        Cursor radioCursor = stateLoader.dbHelper.getReadableDatabase().query("radiobuttons",
                new String[]{"radiobutton_state"}, "radiobutton_id = ?", new String[]{String.valueOf(1)}, null, null, null);
        // Same pattern as the sequence read: radiobuttons row 1, with -1 when absent, so
        // radioButtonChecked is true only for a stored 1.
        int radioColumn;
        int radioState;
        if (radioCursor.moveToFirst() && (radioColumn = radioCursor.getColumnIndex("radiobutton_state")) >= 0) {
            radioState = radioCursor.getInt(radioColumn);
            radioCursor.close();
        } else {
            radioCursor.close();
            radioState = -1;
        }
        stateLoader.viewModel.radioButtonChecked.setValue(radioState == 1);
        stateLoader.dbHelper.close();

        // Runs after the restores above, so StateLoader.load sees the view model already filled
        // from the database.
        stateLoader.load();

        // LiveData can hold null before any value is set. Defaulting to false avoids a
        // NullPointerException when unboxing into the primitive.
        boolean fixedTimeMode = viewModel.fixedTimeMode.getValue() != null ? viewModel.fixedTimeMode.getValue() : false;
        boolean fixedMaxMode = viewModel.fixedMaxMode.getValue() != null ? viewModel.fixedMaxMode.getValue() : false;
        boolean fixedAllMode = viewModel.fixedAllMode.getValue() != null ? viewModel.fixedAllMode.getValue() : false;

        // The switches are set here, before their MainFragmentSwitchListener instances are
        // attached further down. Restoring the saved state therefore does not fire those
        // listeners.
        binding.switchMain.setChecked(fixedTimeMode);
        binding.switchMain2.setChecked(fixedMaxMode);
        binding.switchMain3.setChecked(fixedAllMode);


        TextView title2 = binding.tittle;
        // In night mode the title and settings icon turn white and six buttons are tinted grey. In
        // day mode only the title and icon change, to black, and the buttons keep their layout
        // tint.
        if (ScreenUtils.isNightMode(requireContext())) {
            title2.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            title2.setText("RESPIRÁ");

            ImageView settingsImageView = binding.ajusteButton;

            Context iconContext = requireContext();
            Drawable drawable = ContextCompat.getDrawable(iconContext
                    , R.drawable.ic_baseline_settings_24);
            // Establecer el color blanco para modo nocturno
            DrawableCompat.setTint(drawable, ContextCompat.getColor(iconContext, R.color.white));
            // The tinted drawable comes from a fresh getDrawable call and is set on the settings
            // icon.
            settingsImageView.setImageDrawable(drawable);

            binding.button1.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.grey)));
            binding.button2.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.grey)));
            binding.button3.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.grey)));
            binding.button4.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.grey)));
            binding.button66.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.grey)));
            binding.btnSave.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.grey)));



        } else {
            title2.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
            title2.setText("RESPIRÁ");

            ImageView settingsImageView = binding.ajusteButton;

            Context iconContext = requireContext();
            Drawable drawable = ContextCompat.getDrawable(iconContext
                    , R.drawable.ic_baseline_settings_24);
            // Establecer el color negro para modo diurno
            DrawableCompat.setTint(drawable, ContextCompat.getColor(iconContext
                    , R.color.black));
            settingsImageView.setImageDrawable(drawable);
        }

        // Observers are bound to getViewLifecycleOwner, so they stop when this view is destroyed
        // and never touch a binding that has been set to null. LiveDataObserver is created with
        // kinds 1, 2 and 4 here, and with kind 0 for sequenceActive further down.
        viewModel.visible.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 1));

        viewModel.loading.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 2));

        viewModel.pendingAction.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 4));

        // MainFragmentStatusObserver kinds 0 to 5 cover maxClicks, shownCount, remainingCount,
        // totalCount and the two picker-enabled flags, in that order.
        viewModel.maxClicks.observe(getViewLifecycleOwner(), new MainFragmentStatusObserver(this, 0));

        viewModel.shownCount.observe(getViewLifecycleOwner(), new MainFragmentStatusObserver(this, 1));

        viewModel.remainingCount.observe(getViewLifecycleOwner(), new MainFragmentStatusObserver(this, 2));

        viewModel.totalCount.observe(getViewLifecycleOwner(), new MainFragmentStatusObserver(this, 3));

        viewModel.maxPickerEnabled.observe(getViewLifecycleOwner(), new MainFragmentStatusObserver(this, 4));

        viewModel.timePickerEnabled.observe(getViewLifecycleOwner(), new MainFragmentStatusObserver(this, 5));

        // Each of these buttons gets the shared press-highlight touch listener plus a
        // MainClickListener. Kinds 6 to 12 go to button66, button1, button2, button3, button4,
        // btnYoga and btnSave.
        binding.button66.setOnTouchListener(pressHighlightListener);
        binding.button66.setOnClickListener(new MainClickListener(this, 6));

        binding.button1.setOnTouchListener(pressHighlightListener);
        binding.button1.setOnClickListener(new MainClickListener(this, 7));

        binding.button2.setOnTouchListener(pressHighlightListener);
        binding.button2.setOnClickListener(new MainClickListener(this, 8));

        binding.button3.setOnTouchListener(pressHighlightListener);
        binding.button3.setOnClickListener(new MainClickListener(this, 9));

        // Runs after the night-mode tinting, so a TRUE bpEnabled overrides the grey on button4
        // with teal.
        if (Boolean.TRUE.equals(viewModel.bpEnabled.getValue())) {
            binding.button4.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.teal_200))); // Cambiar el color de fondo
        }

        binding.button4.setOnClickListener(new MainClickListener(this, 10));
        binding.btnYoga.setOnClickListener(new MainClickListener(this, 11));

        // All four pickers accept 3 to 20 inclusive.
        binding.np1.setMinValue(3);
        binding.np1.setMaxValue(20);
        binding.np2.setMinValue(3);
        binding.np2.setMaxValue(20);
        binding.np3.setMinValue(3);
        binding.np3.setMaxValue(20);
        binding.np4.setMinValue(3);
        binding.np4.setMaxValue(20);

        binding.btnSave.setOnTouchListener(pressHighlightListener);
        binding.btnSave.setOnClickListener(new MainClickListener(this, 12));



        // Switch listeners are attached only after the saved states were applied above. Kinds 0, 1
        // and 2 go to switchMain, switchMain2 and switchMain3.
        binding.switchMain.setOnCheckedChangeListener(new MainFragmentSwitchListener(this, 0));
        binding.switchMain2.setOnCheckedChangeListener(new MainFragmentSwitchListener(this, 1));
        binding.switchMain3.setOnCheckedChangeListener(new MainFragmentSwitchListener(this, 2));

        binding.ajusteButton.setOnTouchListener(buttonTouchListener);
        // MainClickListener kinds 0 to 5 cover the settings icon, stop, edits, the time tip, the
        // account view and the sequence tip.
        binding.ajusteButton.setOnClickListener(new MainClickListener(this, 0));

        viewModel.sequenceActive.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 0));

        binding.stopButton.setOnClickListener(new MainClickListener(this, 1));
        binding.btnEdits.setOnClickListener(new MainClickListener(this, 2));
        binding.btnConsejoTime.setOnClickListener(new MainClickListener(this, 3));

        binding.cuenta.setOnClickListener(new MainClickListener(this, 4));

        binding.btnConsejoSecuencia.setOnClickListener(new MainClickListener(this, 5));

        // btnTime receives the ActivityContext created with 9 and 0, and the first
        // FirestoreUpdater from earlier in this method.
        binding.btnTime.setOnClickListener(new TimeButtonClickListener(this, activityContext, updater));

        ViewPager2 viewPager6 = binding.viewPager1;
        List<Integer> images1 = Arrays.asList(R.drawable.caja0, R.drawable.caja1, R.drawable.caja2);  // Aquí cargas tus imágenes
        CarouselAdapter adapter6 = new CarouselAdapter(images1);  // Carga las imágenes aquí
        viewPager6.setAdapter(adapter6);
        // Each carousel gets its own adapter and its own dots container for indicators. The first
        // three carousels show three images each; the fourth shows two.
        ScreenUtils.setupCarouselIndicators(binding.viewPager1, binding.dotsLinearLayout, adapter6, requireContext()); // Inicia la animación de swipe

        ViewPager2 viewPager7 = binding.viewPager2;
        List<Integer> images2 = Arrays.asList(R.drawable.fibo0, R.drawable.fibo1, R.drawable.fibo2);  // Aquí cargas tus imágenes
        CarouselAdapter adapter7 = new CarouselAdapter(images2);  // Carga las imágenes aquí
        viewPager7.setAdapter(adapter7);
        // Inicia la animación de swipe
        ScreenUtils.setupCarouselIndicators(binding.viewPager2, binding.dotsLinearLayout2, adapter7, requireContext());

        ViewPager2 viewPager8 = binding.viewPager3;
        List<Integer> images3 = Arrays.asList(R.drawable.ocho0, R.drawable.ocho1, R.drawable.ocho2);  // Aquí cargas tus imágenes
        CarouselAdapter adapter8 = new CarouselAdapter(images3);  // Carga las imágenes aquí
        viewPager8.setAdapter(adapter8);

        ScreenUtils.setupCarouselIndicators(binding.viewPager3, binding.dotsLinearLayout3, adapter8, requireContext());

        ViewPager2 viewPager9 = binding.viewPager4;
        List<Integer> images4 = Arrays.asList(R.drawable.six, R.drawable.six2);  // Aquí cargas tus imágenes
        CarouselAdapter adapter9 = new CarouselAdapter(images4);  // Carga las imágenes aquí
        viewPager9.setAdapter(adapter9);

        ScreenUtils.setupCarouselIndicators(binding.viewPager4, binding.dotsLinearLayout4, adapter9, requireContext());

        return root;
    }

    /**
     * Assigned in onCreateView from the three time TextViews of the binding. updateTimeDisplay and
     * setTimeDisplay write to them.
     */
    public TextView secondsText, hoursText, minutesText;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The host must be MainActivity, or this cast throws. mainFragmentVisible is cleared here
        // and set again in onResume.
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.mainFragmentVisible = false;
        binding = null;
        // The user-data watcher updates this view. The next view registers it again when its
        // conditions hold.
        dbHelper.close();
        // The user-data watcher updates this view; the next view registers it again when its
        // conditions hold.
        if (listenerRegistration != null) {
            listenerRegistration.remove();
            listenerRegistration = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Antes de cualquier cálculo, verificamos si la suscripción está activa
        addRemainingTime();  // Asegura que el tiempo pendiente se añada correctamente
        updateBpDisplay();  // Llamas a tu metodo de actualización de BP
        if (banner1 != null) banner1.pause();
        if (banner2 != null) banner2.pause();
        if (banner3 != null) banner3.pause();
        if (banner4 != null) banner4.pause();
        if (banner5 != null) banner5.pause();
        if (banner6 != null) banner6.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Same host requirement as onDestroyView: the cast fails for any activity other than
        // MainActivity.
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.mainFragmentVisible = true;

        // Verificación si la suscripción está activa
        if (Boolean.TRUE.equals(viewModel.pendingAction.getValue())) {
            Log.e("Subscription", "la suscripción está activa, habilitando los ajustes en main...");

            // A TRUE pendingAction hides the ad containers and removes the button margins. Null or
            // FALSE takes the ad branch below.
            hideAdContainers();

        } else {
            // Each container is restored to height_70dp. getDimension returns pixels and the int
            // cast drops any fraction. The margins go back to 16, and all six banners load a new
            // ad on every resume.
            Log.e("Subscription", "la suscripción está inactiva, no se requieren ajustes en main");
            // Restaurar el alto de los contenedores de anuncios para suscripción desactivada
            binding.linearAd1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_70dp);
            binding.linearAd2.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_70dp);
            binding.linearAd3.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_70dp);
            binding.linearAd4.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_70dp);
            binding.linearAd7.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_70dp);
            binding.linearAd8.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_70dp);

            // Ajusta los márgenes superiores usando setButtonsTopMargin
            setButtonsTopMargin(false);

            // Inicializar los anuncios y cargarlos
            banner1 = binding.banner1;
            banner2 = binding.banner2;
            banner3 = binding.banner3;
            banner4 = binding.banner4;
            // banner5 and banner6 are bound to the layout's banner7 and banner8, matching the
            // linearAd7 and linearAd8 containers resized above.
            banner5 = binding.banner7;
            banner6 = binding.banner8;

            // Cargar el anuncio para todos los casos
            // One request object is shared by all six banners.
            AdRequest adRequest = new AdRequest.Builder().build();

            banner1.loadAd(adRequest);
            banner2.loadAd(adRequest);
            banner3.loadAd(adRequest);
            banner4.loadAd(adRequest);
            banner5.loadAd(adRequest);
            banner6.loadAd(adRequest);


        }

        // Verifica si el usuario ha activado los tooltips en las preferencias
        SharedPreferences prefs = requireContext().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // Tooltips are on unless "showHelpTooltips" was stored as false.
        boolean showHelpTooltips = prefs.getBoolean("showHelpTooltips", true);

        if (showHelpTooltips) {
            // Usar SharedPreferences para controlar los tooltips
            SharedPreferences preferences = requireActivity().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);

            // Verificar si 'miClavel' ya existe, lo que indica que el primer tooltip se ha mostrado
            if (!preferences.contains("miClavel")) {
                // The first tooltip is offered only while the key "miClavel" is absent; any stored
                // value counts as present. With no "lastTooltipTime" stored, the default 0 always
                // passes the 30-second test.
                long lastShownTime = preferences.getLong("lastTooltipTime", 0);
                long currentTime = System.currentTimeMillis();

                // Verificar si han pasado 30 segundos (30000 milisegundos) desde el último tooltip
                long tooltipDurationMillis = 30000;      // 30 segundos para mostrar nuevamente los tooltips

                // Example: a last time of 1,000,000 and a current time of 1,029,999 differ by
                // 29,999, so nothing is shown. From 1,030,000 on, TooltipRunnable (kind 2) is
                // posted on this thread's looper after a 700 ms delay.
                if (currentTime - lastShownTime >= tooltipDurationMillis) {
                    // Mostrar el primer tooltip
                    new Handler().postDelayed(new TooltipRunnable(this, preferences, currentTime, 2), 700);
                } else {
                    Log.d("MainFragment", "No han pasado 30 segundos desde el último tooltip.");
                }
            }
        }

        SharedPreferences preferences = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        String ownerClavel = preferences.getString("ownerClavel", null);
        boolean isSubscriptionActiveSHARED = preferences.getBoolean("sharedToken", false); // is premium

        Log.d("ResetMethod", "ownerClavel value: " + ownerClavel);

        // The daily reset needs four things in turn: ownerClavel present, shouldUpdateBpDaily
        // true, hasCompleted7hs false, and sharedToken false.
        if (ownerClavel != null) {
            Log.d("ResetMethod", "ownerClavel is not null.");

            boolean shouldUpdate = shouldUpdateBpDaily();
            Log.d("ResetMethod", "shouldUpdateBpDaily result: " + shouldUpdate);

            if (shouldUpdate) {
                boolean hasCompleted7hs = preferences.getBoolean("hasCompleted7hs", false);

                if (hasCompleted7hs) {
                    Log.d("ResetMethod", "hasCompleted7hs es true.");
                } else {
                    Log.d("ResetMethod", "hasCompleted7hs es false.");
                    // Guardar en las SharedPreferences que se ejecutará resetear todo
                    SharedPreferences resetPrefs = context.getSharedPreferences("resetAllMain", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = resetPrefs.edit();
                    editor.putBoolean("resetAll", true);
                    // resetAll is stored as true before the subscription check. A subscriber skips
                    // the reset and leaves this key true.
                    editor.apply();

                    // Código para resetear el contador y actualizar los valores
                    Log.d("ResetMethod", "isSubscriptionActive value: " + viewModel.pendingAction.getValue());
                    Log.d("ResetMethod", "isSubscriptionActiveSHARED value: " + isSubscriptionActiveSHARED);

                    if (!isSubscriptionActiveSHARED) {
                        Log.d("ResetMethod", "Restableciendo el estado BP.");

                        // Resetear el estado del botón 11 y su NumberPicker
                        Log.d("resetBPState", "Iniciando el proceso de reseteo de BP...");
                        SharedPreferences prefLogic = context.getSharedPreferences("resetAllMain", Context.MODE_PRIVATE);
                        boolean isResetAllEnabled = prefLogic.getBoolean("resetAll", false);

                        FirestoreUpdater firestoreUpdater = new FirestoreUpdater(requireContext()); // Instancia de FirestoreUpdater
                        // This local context hides the field of the same name. That is why the
                        // reset steps that need the field write this.context explicitly.
                        Context context = requireContext(); // Obtén el contexto de la actividad o fragment

                        Log.d("resetBPState", "Instancias de FirestoreUpdater y AllDayCounter creadas.");

                        // resetAll was written with apply() just above. The in-memory preferences
                        // already return true, so this read sees the new value.
                        if (isResetAllEnabled) {
                            // The reset clears complete103Clicks and stop18m, the calls and click
                            // completion flags, and the timer's completed state. It removes the
                            // watcher and resets total and elapsed time, clears both Firestore
                            // flags, and sets buttons 10 and 11 and picker 11 to 0. It then resets
                            // the interstitial counter and startTime30M, sets the Firestore
                            // completed count to 0, and finally marks the day done.
                            Log.d("resetBPState", "Comenzando el proceso de reseteo...");

                            // Poner "complete103Clicks" en 0 en SharedPreferences
                            this.context.getSharedPreferences("complete103", Context.MODE_PRIVATE).edit().putInt("complete103Clicks", 0).apply();

                            // Poner "stop18m" en 0 en SharedPreferences
                            this.context.getSharedPreferences("stop18", Context.MODE_PRIVATE).edit().putInt("stop18m", 0).apply();

                            // 1. Resetear el campo completadoCalls a false
                            firestoreUpdater.setCallsCompleted(false);
                            // Clears the AdManager's click-completed flag alongside the calls flag
                            // in Firestore.
                            sequenceManager.setClickCompleted(false);

                            // 2. Resetear el estado completado del temporizador
                            timerManager.saveCompleted(false);

                            // 3. Resetear el listenerRegistration
                            if (listenerRegistration != null) {
                                // With complete103Clicks now at 0, the next onCreateView will not
                                // register the 103-clicks watcher again until that count is back
                                // at exactly 103.
                                listenerRegistration.remove();  // Eliminar el listener existente
                                listenerRegistration = null;  // so it can be registered again
                            }

                            // 4. Resetear el tiempo total
                            timerManager.resetTime(); // Llama al metodo de resetar el tiempo
                            Log.d("resetBPState", "Tiempo eliminado de SharedPreferences.");
                            // Elapsed time is reset after total time, and both happen before the
                            // display refresh at the end of this branch.
                            timerManager.resetElapsed(); // Reset del tiempo transcurrido
                            Log.d("resetBPState", "Tiempo transcurrido reseteado en TimerManager.");

                            // 5. Resetear el campo completadoCLICKS a false en Firestore usando FirestoreUpdater
                            firestoreUpdater.setUserFlag(false);  // Usar el metodo existente en FirestoreUpdater
                            Log.d("resetBPState", "Campo completadoCLICKS actualizado en Firestore a false.");

                            // 5. Resetear el campo completadoTIME a false en Firestore usando FirestoreUpdater
                            firestoreUpdater.setUserFlagCheck(false);  // Usar el metodo existente en FirestoreUpdater
                            Log.d("resetBPState", "Campo completadoTIME actualizado en Firestore a false.");

                            // 6. Resetear el estado en la base de datos para el botón 10 y 11
                            dbHelper.saveButtonState(10, 0);  // Resetea el estado en la base de datos
                            Log.d("resetBPState", "Estado del botón 10 guardado en 0 en la base de datos.");

                            // executeBpActions requires button 11's stored state to be 1. After
                            // this reset it cannot award BP until that state is saved as 1 again.
                            dbHelper.saveButtonState(11, 0);  // Resetea el estado en la base de datos
                            Log.d("resetBPState", "Estado del botón 11 guardado en 0 en la base de datos.");

                            dbHelper.saveNumberPickValue(11, 0);  // Resetea el NumberPicker en la base de datos
                            Log.d("resetBPState", "Valor de NumberPicker para el botón 11 guardado en 0 en la base de datos.");

                            // Together with button 11, this counter must reach 103 again before
                            // executeBpActions acts.
                            sequenceManager.resetCounter();  // Resetea el Interstitial
                            Log.d("resetBPState", "Contador de Interstitial guardado en 0.");

                            // Reseteo el contador

                            SharedPreferences dayCounterPrefs = context.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE);
                            // Removes only "startTime30M". "startTime24H" in the same file is left
                            // untouched here.
                            SharedPreferences.Editor dayCounterEditor = dayCounterPrefs.edit();
                            dayCounterEditor.remove("startTime30M"); // Eliminar el tiempo guardado
                            dayCounterEditor.apply();

                            Log.d("resetBPState", "Contador de 18 minutos reseteado en AllDayCounter.");
                            // Mirrors updateCompletedCount(1) in executeBpActions, setting the
                            // Firestore side back to 0.
                            firestoreUpdater.updateCompletedCount(0);  // Resetea el estado en Firestore
                            Log.d("resetBPState", "Indicador de actualización completado guardado en Firestore como 0.");

                            SharedPreferences.Editor logicEditor = prefLogic.edit();
                            logicEditor.putBoolean("resetAll", false); // Desactiva el valor
                            // Turns resetAll off again so the reset block does not run a second
                            // time on the same request.
                            logicEditor.apply();
                            Log.d("resetBPState", "El valor de resetAll ha sido establecido a false en SharedPreferences.");
                            Log.d("resetBPState", "El valor actualizado de resetAll es: " + prefLogic.getBoolean("resetAll", false));

                            // With hasCompleted7hs now true, later resumes skip the reset chain
                            // while that flag stays true.
                            saveCompletedFlag(true);

                            // Resetear el estado de tiempo de 18 minutos
                            SharedPreferences.Editor timePassedEditor = this.context.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE).edit();
                            // Stores "18timePassed" as false in DayCounterPrefs.
                            timePassedEditor.putBoolean("18timePassed", false);
                            timePassedEditor.apply(); // Guarda los cambios

                            // creo la notificación
                            Context notificationContext = this.context;

                            // Tapping the notification opens MainActivity. FLAG_IMMUTABLE is
                            // required for PendingIntents on Android 12 and later, and
                            // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with
                            // request code 0.
                            PendingIntent pendingIntent = PendingIntent.getActivity(notificationContext, 0, new Intent(notificationContext, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            // Configuración de la notificación
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationContext, "default_notification_channel_id");
                            builder.setSmallIcon(R.drawable.baseline_cyclone_24_night);
                            builder.setContentTitle("Ya podés iniciar el progreso diario nuevamente");
                            builder.setContentText("Puedes volver a agregar más tiempo a tu contador.");
                            // Priority and sound on the builder only take effect before Android 8.
                            // From Android 8 on, the importance and sound of the
                            // "default_notification_channel_id" channel decide them.
                            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                            builder.setAutoCancel(true);
                            builder.setContentIntent(pendingIntent);
                            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                            NotificationManager notificationManager = (NotificationManager) notificationContext.getSystemService(Context.NOTIFICATION_SERVICE);

                            if (notificationManager != null) {
                                // Uses the fixed id 2, so a later reset replaces this notification
                                // instead of adding another.
                                notificationManager.notify(2, builder.build());
                            }


                        } else {
                            Log.d("resetBPState", "resetAll es falso. No se ejecutará el reseteo.");
                        }

                        Log.d("resetBPState", "Proceso de reseteo de BP finalizado.");

                        // Runs whenever a non-subscriber reaches this step, whether or not the
                        // reset ran, so the timer text matches the current total.
                        long totalTimeInMillis1 = timerManager.totalTime;
                        Log.d("ResetMethod", "Total time in millis before update: " + totalTimeInMillis1);
                        // Actualizo el display con el nuevo tiempo después del reseteo
                        updateTimeDisplay(totalTimeInMillis1);
                        Log.d("ResetMethod", "Time updated successfully.");
                    }
                }
            }
        } else {
            Log.d("ResetMethod", "ownerClavel is null, skipping reset.");
        }

        // Runs last so any subscription top-up applies to whatever total is left after the reset
        // step.
        addRemainingTime();  // Verificar y agregar tiempo si es necesario
        updateBpDisplay();


    }

    /**
     * Reads the "BP" float, which defaults to 0.0 and then shows as "0.000", and formats it with
     * pattern "0.000". Example: 1.23456 becomes "1.235". DecimalFormat uses the default locale's
     * symbols, so a locale with a comma decimal separator shows "1,235".
     */
    public final void updateBpDisplay() {
        // Obtén el valor de BP almacenado en SharedPreferences
        SharedPreferences prefs = requireContext().getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
        float bpValue = prefs.getFloat("BP", 0.0f); // Obtiene el BP como float

        // Formatea el número con tres decimales
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        String formattedBP = decimalFormat.format(bpValue);

        // Actualiza el TextView con el valor formateado
        binding.countBpMain.setText(formattedBP);
    }

    public final void updateTimeDisplay(long timeInMillis) {
        // Integer division drops leftover milliseconds. Example: 90,061,999 ms gives 90,061 s,
        // then 25 hours (90,000 s), 1 minute and 1 second, shown as "25:01:01". Hours do not wrap
        // at 24.
        long totalSeconds = timeInMillis / 1000;
        int hours = (int) totalSeconds / 3600;
        int minutes = (int) (totalSeconds % 3600) / 60;
        int seconds = (int) totalSeconds % 60;

        hoursText.setText(String.format("%02d", hours));
        minutesText.setText(String.format("%02d", minutes));
        secondsText.setText(String.format("%02d", seconds));
    }
}
