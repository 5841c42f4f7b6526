/*
 * Turns each tap on the main screen into one action chosen by the int given at construction,
 * working on state held by a single MainFragment. Cases 6 to 9 pick a sound set from the view
 * model's flags and build an AlertSoundController on the fragment's BreathController with fixed
 * phase counts. They start it and store it as the view model's repository. Cases 10 and 11 hand
 * the start to one of four startTechnique methods, or open the countdown dialog when no technique
 * is saved. Each start that goes ahead writes dbHelper state flags and mode 1, then starts
 * timerManager and ToastService; case 1 reverses most of this, and the default branch saves the
 * four picker values as a custom technique.
 */
package app.referral;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.navigation.fragment.NavHostFragment;

import com.dorbevik.MainFragment;
import com.dorbevik.R;
import com.dorbevik.ReferralsActivity;
import com.dorbevik.ToastService;

import java.util.Objects;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import tooltip.HelpBubble;
import tooltip.HelpBubbleSequence;

/**
 * One class serves many buttons, and the action value fixes which switch branch a tap runs. Both
 * fields are final, so a listener never changes its action or fragment after construction; a
 * different behaviour needs a new instance, not a reassignment.
 */
public final class MainClickListener implements View.OnClickListener {
    /**
     * Values 0 to 11 select the explicit cases, with 11 going to startSession. Any other value,
     * negative ones included, falls to the default branch, which saves the custom technique from
     * the pickers.
     */
    public final int action;
    /**
     * Source of all shared state: viewModel, referralHandler, dbHelper, timerManager, binding,
     * context and the helper objects. The listener keeps no state of its own, so several listeners
     * built on the same fragment see each other's writes at once, and the order of taps decides
     * the result.
     */
    public final MainFragment fragment;

    /**
     * Both arguments are stored without checks. A null fragment is not caught here and only fails
     * when a tap reaches a branch, and every branch dereferences it.
     */
    public MainClickListener(MainFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * This is the same gate as cases 6 to 10: totalTime of 0 or less only shows a toast and
     * changes nothing else. It shares the lastResult choice with case 10. It differs in raising
     * flag 7 instead of flag 4, in leaving visible true and loading false, and in clearing flag 4.
     */
    private void startSession(View view) {
        // The time check runs before lastResult is read. With no time added, the countdown dialog
        // is never shown, even when no technique has been saved, and no running session is
        // stopped.
        if (fragment.timerManager.totalTime <= 0) {
            Toast.makeText(fragment.context, "Por favor, agrega tiempo antes de continuar.", Toast.LENGTH_SHORT).show();
        } else {
            // Within this listener only the default branch of onClick sets lastResult TRUE. With
            // false or null the else branch opens countdownHelper's dialog, and no flag, mode,
            // timer or service is touched.
            if (Boolean.TRUE.equals(fragment.viewModel.lastResult.getValue())) {
                // The previous session is stopped and cleared only when sequenceActive is TRUE.
                // Otherwise a running repository is left as it is before the new technique starts.
                if (Boolean.TRUE.equals(fragment.viewModel.sequenceActive.getValue())) {
                    // A repository that is already null needs no stop. setEnabled(false) runs only
                    // together with a real stop, so enabled keeps its value when nothing was
                    // stored.
                    if (fragment.viewModel.repository != null) {
                        fragment.viewModel.repository.stop();
                        fragment.viewModel.setEnabled(false);
                        // Clearing the reference means a later stop tap, which checks repository
                        // for null, cannot call stop() a second time on this finished session.
                        fragment.viewModel.repository = null;
                    }
                }

                fragment.viewModel.setVisible(true);
                fragment.viewModel.setLoading(false);

                // The technique is chosen in the order allPhasesMode, fixedTimeMode, fixedMaxMode. If
                // none of them is TRUE, startTechnique7 runs.
                if (Boolean.TRUE.equals(fragment.viewModel.allPhasesMode.getValue())) {
                    // Only the first TRUE mode counts. For example, with allPhasesMode false and
                    // both fixedTimeMode and fixedMaxMode TRUE, startTechnique5 runs and
                    // fixedMaxMode is never read.
                    fragment.referralHandler.startTechnique4();
                } else if (Boolean.TRUE.equals(fragment.viewModel.fixedTimeMode.getValue())) {
                    fragment.referralHandler.startTechnique5();
                } else if (Boolean.TRUE.equals(fragment.viewModel.fixedMaxMode.getValue())) {
                    fragment.referralHandler.startTechnique6();
                } else {
                    // A null mode value counts as not TRUE, so a view model whose three mode
                    // values are still unset ends up in startTechnique7.
                    fragment.referralHandler.startTechnique7();
                }

                // Actualizar los flags
                fragment.dbHelper.setStateFlag(7, 1);
                // Flag 7 marks this start path. Flags 1 to 6 are all cleared, flag 5 from a saved
                // technique included, so after this tap flag 7 is the only one of the seven that
                // is raised.
                fragment.dbHelper.setStateFlag(1, 0);
                fragment.dbHelper.setStateFlag(2, 0);
                fragment.dbHelper.setStateFlag(3, 0);
                fragment.dbHelper.setStateFlag(4, 0);
                fragment.dbHelper.setStateFlag(5, 0);
                fragment.dbHelper.setStateFlag(6, 0);
                // The timer starts after the flags are written and only on this branch. The
                // countdown-dialog branch leaves timerManager as it was.
                fragment.timerManager.start();
                fragment.viewModel.setHelpVisible(true);

                // ContextCompat.startForegroundService uses startForegroundService on API 26 and
                // later and startService before that. On newer versions ToastService must call
                // startForeground soon after starting, or the platform reports an error.
                Intent serviceIntent = new Intent(fragment.context, ToastService.class);
                // The extra carries fragment.viewModel under the key settingsViewModel. Every
                // start and stop intent in this class uses that same key, so a renamed key has to
                // change everywhere at once.
                serviceIntent.putExtra("settingsViewModel", fragment.viewModel);
                ContextCompat.startForegroundService(fragment.context, serviceIntent);
                // Mode 1 is written on every start path and mode 0 only by case 1. In this
                // listener, dbHelper's mode therefore shows whether a session was started and not
                // yet stopped.
                fragment.dbHelper.setMode(1);
                // Cases 6 to 9 set the loading dialog false. The two starts that go through the
                // technique methods, this one and case 10, set it true instead.
                fragment.viewModel.setLoadingDialog(true);

// Actualizar ViewModel
                fragment.viewModel.setAdsRemoved(false);
                // adsRemoved, premium and tutorialActive all end false here. Cases 7, 8 and 9 each
                // raise exactly one of them: adsRemoved, premium and tutorialActive in that order.
                fragment.viewModel.setPremium(false);
                fragment.viewModel.setTutorialActive(false);
                // bpEnabled goes true only in the default branch that saves a technique. Every
                // start path in this class sets it false again; the stop in case 1 does not touch
                // it.
                fragment.viewModel.setBpEnabled(false);
                // Only the branch that actually starts a session logs the click. The no-time toast
                // and the dialog branch log nothing.
                fragment.analyticsLogger.logClick(view);

            } else {
                // Reached when lastResult is false or null but time has been added. Flags, mode,
                // timer, service and repository are all left as they were.
                fragment.countdownHelper.showDialog();
            }

            // updateBackgroundTint runs after both the start branch and the dialog branch, but not
            // after the no-time toast, which skips the whole else block.
            fragment.updateBackgroundTint();
        }
    }

    /**
     * Runs one switch branch per tap. Each case ends in return, so no case falls into the next.
     * Click callbacks arrive on the main thread, which is where the LiveData setValue calls below
     * must run, and the view-model and dbHelper writes take effect in the order written.
     */
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // findNavController walks up from the fragment to the NavHostFragment that holds
                // it. It throws IllegalStateException when the fragment is not inside one.
                NavController navController = NavHostFragment.findNavController(this.fragment);
                NavDestination currentDestination = navController.getCurrentDestination();
                // requireNonNull throws NullPointerException when the graph has no current
                // destination, before any navigation is tried.
                Objects.requireNonNull(currentDestination);
                // Solo navega a ajustes desde la pantalla de inicio
                if (currentDestination.getId() == R.id.homeFragment) {
                    // The action is defined on homeFragment, so the id check keeps the tap from
                    // asking for it on any other destination, for example while settings is
                    // already shown.
                    navController.navigate(R.id.action_homeFragment_to_settingsFragment);
                }
                return;
            }
            case 1: {
                // Stop runs only when sequenceActive is TRUE. With false or null, the tap does nothing.
                // It undoes what the start cases set: the repository, the service, mode 1 back to
                // 0, and flags 1, 2, 3, 4 and 6. Flags 5 and 7 are left as they are.
                if (java.lang.Boolean.TRUE.equals(fragment.viewModel.sequenceActive.getValue())) {
                    // A null repository only skips the stop. The rest of the block still runs, so
                    // the service, mode, flags and timer are reset even when no session object is
                    // stored.
                    if (fragment.viewModel.repository != null) {
                        fragment.viewModel.repository.stop();
                        // Only fragment.viewModel's repository is cleared here. The
                        // BreathController's breathSession field still refers to the stopped
                        // controller.
                        fragment.viewModel.repository = null;
                    }

// Actualizar ViewModel
                    fragment.viewModel.setEnabled(false);
                    fragment.viewModel.setHelpVisible(false);
                    // cancel is called on every stop, although no start case in this class calls
                    // adsLoader.
                    fragment.adsLoader.cancel();

                    Intent serviceIntent = new Intent(fragment.context, ToastService.class);
                    serviceIntent.putExtra("settingsViewModel", fragment.viewModel);
                    // A newly built intent is enough. stopService finds the running ToastService
                    // by its class, so the stop works whichever start case launched it.
                    fragment.context.stopService(serviceIntent);
                    // Mode goes back to 0 whether the session came from a technique method or from
                    // cases 6 to 9.
                    fragment.dbHelper.setMode(0);
                    fragment.dbHelper.setStateFlag(1, 0);
                    fragment.dbHelper.setStateFlag(2, 0);
                    fragment.dbHelper.setStateFlag(3, 0);
                    fragment.dbHelper.setStateFlag(4, 0);
                    fragment.dbHelper.setStateFlag(6, 0);

// Actualizar ViewModel
                    fragment.viewModel.setAdsRemoved(false);
                    // The loading dialog is turned off here, although only startSession and case
                    // 10 turn it on.
                    fragment.viewModel.setPremium(false);
                    fragment.viewModel.setTutorialActive(false);
                    fragment.viewModel.setLoadingDialog(false);
                    // Cases 6 to 10 leave visible false and loading true, so after them this
                    // changes visible only and leaves loading true. startSession leaves visible
                    // true and loading false, so a stop after case 11 flips both values.
                    fragment.viewModel.setVisible(false);
                    fragment.viewModel.setLoading(true);
// Manejar el temporizador
                    fragment.timerManager.stop();
                }
                return;
            }
            case 2: {
                // The bubble points at customBreathInfoButton, so that view has to exist in the
                // layout bound to binding when this case runs.
                ImageButton anchor = fragment.binding.customBreathInfoButton;
                // The description comes from a string resource and is read on each tap, so it
                // follows the current locale. The title passed next is a fixed literal and does
                // not.
                String description = fragment.context.getString(R.string.Elige_la_duración_en_segundos_para_cada_paso_selecciona_la_cantidad_de_pasos_que_tendrá_la_respiración_con_los_interruptores_si_deseas_menos_de_4_guarda_la_configuración_y_elige_entre_el_botón_para_una_sesión_de_respiraciones_continuas_o_inicia_en_modo_secuencia_según_el_intervalo_de_tiempo_elegido_en_los_ajustes_);
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so the help bubble can only open while the fragment belongs to an activity.
                HelpBubbleSequence sequence = new HelpBubbleSequence(fragment.requireActivity());

                HelpBubble bubble = new HelpBubble(anchor,
                        "CREA Y EDITA UNA RESPIRACIÓN PERSONALIZADA",
                        description);
                // The four colour fields receive R.color resource ids, not resolved colour values.
                bubble.outerColor = R.color.grey;
                bubble.targetColor = R.color.teal_200;
                bubble.titleColor = R.color.white;
                bubble.descriptionColor = R.color.white;
                bubble.drawShadow = false;
                bubble.tintTarget = true;
                bubble.cancelable = true;
                // Both help bubbles in this class use the same target radius of 70 and the same
                // colours, shadow, tint and cancel settings.
                bubble.targetRadius = 70;
                // A one-element array, so this sequence has exactly one step and start() shows
                // only this bubble.
                sequence.setBubbles(new HelpBubble[]{bubble});
                sequence.start();
                return;
            }
            case 3: {
                // A missing key reads as 0.
                long bpDailyTime = fragment.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).getLong("bpDailyTime", 0);
                long currentTime = System.currentTimeMillis();
                // Two separate preference files are read: BPPreferences holds the timestamp and
                // complete103 holds the click count. A missing count reads as 0.
                int complete103clicks = fragment.context.getSharedPreferences("complete103", Context.MODE_PRIVATE).getInt("complete103Clicks", 0);
                // progressTime is the time passed since bpDailyTime. With the default 0, it equals
                // the current epoch time, far beyond seven hours. If bpDailyTime is later than
                // now, it is negative.
                long progressTime = currentTime - bpDailyTime;
                // 7 * 60 * 60 * 1000 is 25,200,000. It is computed in int and then widened to
                // long, well inside the int range.
                long sevenHoursInMillis = 7 * 60 * 60 * 1000;
                // Math.max holds the result at 0 once seven hours have passed. For example, a
                // bpDailyTime five hours ago gives 25,200,000 - 18,000,000 = 7,200,000 left. A
                // negative progressTime gives more than seven hours.
                long remainingTime = Math.max(0, sevenHoursInMillis - progressTime); // Tiempo restante para cumplir el progreso diario

                // The click count only chooses the message. A count of 1 or more shows the
                // remaining time, and 0, the missing-key value included, shows the short ad
                // notice. Nothing is written back.
                if (complete103clicks >= 1) {
                    // Example: 13,200,000 ms left gives 13,200,000 / 3,600,000 = 3 hours, and the
                    // remainder 2,400,000 / 60,000 = 40 minutes. Seconds are dropped, so 59,999 ms
                    // shows as 0 hours and 0 minutes.
                    long remainingHours = remainingTime / (60 * 60 * 1000);
                    long remainingMinutes = (remainingTime % (60 * 60 * 1000)) / (60 * 1000);

                    Toast.makeText(fragment.getContext(), "El Botón de agregar tiempo contiene anuncios... Tu Tiempo restante para cumplir el progreso diario: "
                                    + remainingHours + " horas y " + remainingMinutes + " minutos.",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(fragment.getContext(), "Al realizar esta acción, se mostrará un anuncio.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 4: {
                // This tap only opens ReferralsActivity. The view model, flags, timer and service
                // are not changed.
                fragment.startActivity(new Intent(fragment.getActivity(), ReferralsActivity.class));
                return;
            }
            case 5: {
                // The same bubble setup as case 2, anchored at tipButton. Here both title and text
                // are literals, so they do not change with the locale.
                ImageButton anchor = fragment.binding.tipButton;
                HelpBubbleSequence sequence = new HelpBubbleSequence(fragment.requireActivity());

                HelpBubble bubble = new HelpBubble(anchor,
                        "CONSEJO",
                        "Recordá que podés activar una secuencia, minimizar la app, y dejar que el tiempo agregado transcurra mientras seguís utilizando tu teléfono normalmente.");
                bubble.outerColor = R.color.grey;
                bubble.targetColor = R.color.teal_200;
                bubble.titleColor = R.color.white;
                bubble.descriptionColor = R.color.white;
                bubble.drawShadow = false;
                bubble.tintTarget = true;
                bubble.cancelable = true;
                bubble.targetRadius = 70;
                sequence.setBubbles(new HelpBubble[]{bubble});
                sequence.start();
                return;

            }

            case 6: {
                // The same totalTime gate as the other start cases. When it fails nothing is
                // stopped, so a session that is already running keeps going.
                if (fragment.timerManager.totalTime <= 0) {
                    Toast.makeText(fragment.context, "Por favor, agrega tiempo antes de continuar.", Toast.LENGTH_SHORT).show();
                } else {
                    // The old session is stopped here only when sequenceActive is TRUE. With false or
                    // null, the check below on the controller's view model is the only other
                    // chance to stop it.
                    if (java.lang.Boolean.TRUE.equals(fragment.viewModel.sequenceActive.getValue())) {
                        if (fragment.viewModel.repository != null) {
                            fragment.viewModel.repository.stop();
                            fragment.viewModel.setEnabled(false);
                            fragment.viewModel.repository = null;
                        }
                    }


                    // The sound controller is built on referralHandler and its own viewModel. The
                    // flags, timer, mode and service that follow go through fragment and
                    // fragment.viewModel.
                    BreathController campeeweewe = fragment.referralHandler;
                    // If repo and fragment.viewModel are the same object, the check above has
                    // already cleared repository, and the next block only stops ToastService.
                    MainViewModel repo = campeeweewe.viewModel;

                    if (java.lang.Boolean.TRUE.equals(repo.sequenceActive.getValue())) {
                        if (repo.repository != null) {
                            repo.repository.stop();
                            repo.setEnabled(false);
                            repo.repository = null;
                        }

                        // ToastService is stopped here only when sequenceActive is TRUE, and it is
                        // started again with startForegroundService at the end of this case, so
                        // the stop has to stay ahead of that restart. stopService matches the
                        // intent by component, so the extra on this intent does not change which
                        // service stops.
                        Intent campe = new Intent(campeeweewe.context, ToastService.class);
                        campe.putExtra("settingsViewModel", repo);
                        campeeweewe.context.stopService(campe);
                    }

                    // The first TRUE flag in the order clicks, counter, timer, tibetan, mute picks
                    // the sound set: beep, muse, japan, tibetan, or all mute. Later flags are not
                    // read. Every branch in this case passes false, false and counts 6000, 0,
                    // 6000, 0, which sum to 12,000 per cycle. Mute players sit on the two zero
                    // entries.
                    if (java.lang.Boolean.TRUE.equals(repo.soundEnabled.getValue())) {
                        // Each branch creates four toasts in phase order: inhale, hold after
                        // inhale, exhale, hold after exhale. They are only created here, and none
                        // is shown in this method; the controller receives them with the players.
                        if (java.lang.Boolean.TRUE.equals(repo.clicks.getValue())) {
                            android.widget.Toast inhalar = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalacion = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalar = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalacion = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.beepinhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.beepexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);

                            // setCounts is called on the newly assigned breathSession, so the
                            // counts belong to this controller and not to the one it replaces. The
                            // call has to come after the assignment.
                            campeeweewe.breathSession = new AlertSoundController(inhalar, mantenerInhalacion, exhalar, mantenerExhalacion, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, false, false);
                            campeeweewe.breathSession.setCounts(6000, 0, 6000, 0);
                        } else if (java.lang.Boolean.TRUE.equals(repo.counter.getValue())) {
                            android.widget.Toast inhalar = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalacion = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalar = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalacion = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.museinhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.museexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);

                            campeeweewe.breathSession = new AlertSoundController(inhalar, mantenerInhalacion, exhalar, mantenerExhalacion, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, false, false);
                            campeeweewe.breathSession.setCounts(6000, 0, 6000, 0);
                        } else if (java.lang.Boolean.TRUE.equals(repo.timer.getValue())) {
                            android.widget.Toast inhalar = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalacion = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalar = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalacion = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.japaninhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.japanexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);

                            campeeweewe.breathSession = new AlertSoundController(inhalar, mantenerInhalacion, exhalar, mantenerExhalacion, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, false, false);
                            campeeweewe.breathSession.setCounts(6000, 0, 6000, 0);
                        } else if (java.lang.Boolean.TRUE.equals(repo.tibetan.getValue())) {
                            android.widget.Toast inhalar = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalacion = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalar = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalacion = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.tibetaninhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.tibetanexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);

                            campeeweewe.breathSession = new AlertSoundController(inhalar, mantenerInhalacion, exhalar, mantenerExhalacion, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, false, false);
                            campeeweewe.breathSession.setCounts(6000, 0, 6000, 0);
                        } else if (java.lang.Boolean.TRUE.equals(repo.mute.getValue())) {
                            android.widget.Toast inhalar = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalacion = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalar = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalacion = android.widget.Toast.makeText(campeeweewe.context, campeeweewe.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(campeeweewe.context, R.raw.mute);

                            campeeweewe.breathSession = new AlertSoundController(inhalar, mantenerInhalacion, exhalar, mantenerExhalacion, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, false, false);
                            campeeweewe.breathSession.setCounts(6000, 0, 6000, 0);
                        }
                    }

                    // When soundEnabled is not TRUE, or none of clicks, counter, timer, tibetan and
                    // mute is TRUE, no controller is built above. In that case start() runs on
                    // whatever breathSession the controller already holds.
                    campeeweewe.breathSession.start();
                    // enabled goes true only after start() has returned. Up to this point
                    // repository is still null whenever the stops above ran.
                    repo.setEnabled(true);
                    // Storing the controller as repository lets case 1 and the next start stop it.
                    // Without this line, a stop tap would find repository null and leave the
                    // session running.
                    repo.repository = campeeweewe.breathSession;
                    // Step 1 is shared by cases 6 and 7. Cases 8 and 9 use steps 2 and 3.
                    repo.setStep(1);
                    fragment.dbHelper.setStateFlag(1, 0);
                    fragment.dbHelper.setStateFlag(2, 0);
                    fragment.dbHelper.setStateFlag(3, 0);
                    fragment.dbHelper.setStateFlag(4, 0);
                    fragment.dbHelper.setStateFlag(6, 0);
                    // Case 6 raises its own flag 6, which the other start cases clear.
                    fragment.dbHelper.setStateFlag(6, 1);
                    // The timer restarts only after the new session is running. totalTime
                    // was checked to be above 0 at the top of this case.
                    fragment.timerManager.start();
                    fragment.viewModel.setHelpVisible(true);
                    // errorShown is set only by case 6 in this class, and directly through
                    // setValue instead of a setter.
                    fragment.viewModel.errorShown.setValue(true);
                    // Case 6 leaves adsRemoved, premium and tutorialActive all false, as the
                    // technique-method starts do, so none of the three marks it; flag 6 and
                    // errorShown do.
                    fragment.viewModel.setAdsRemoved(false);
// Actualizar ViewModel
                    fragment.viewModel.setPremium(false);
                    fragment.viewModel.setTutorialActive(false);
                    fragment.viewModel.setLoadingDialog(false);
                    fragment.viewModel.setBpEnabled(false);
                    fragment.dbHelper.setMode(1);
                    fragment.analyticsLogger.logClick(view);
// Manejar ViewModel
                    fragment.viewModel.setVisible(false);
                    // updateBackgroundTint runs after visible is set false but before loading is
                    // set true, so at that moment it sees the new visible value and the old
                    // loading value.
                    fragment.updateBackgroundTint();
                    fragment.viewModel.setLoading(true);

                    // The service starts last, once every flag and view-model value is in place
                    // and after the stopService above when sequenceActive was TRUE.
                    Intent servicio = new Intent(fragment.context, ToastService.class);
                    servicio.putExtra("settingsViewModel", fragment.viewModel);
                    ContextCompat.startForegroundService(fragment.context, servicio);
                }
                return;
            }
            case 7: {
                if (fragment.timerManager.totalTime <= 0) {
                    Toast.makeText(fragment.context, "Por favor, agrega tiempo antes de continuar.", Toast.LENGTH_SHORT).show();
                } else {

                    // This first stop checks fragment.viewModel and the next one checks the
                    // BreathController's view model. Only the second one also stops ToastService.
                    if (java.lang.Boolean.TRUE.equals(fragment.viewModel.sequenceActive.getValue())) {
                        if (fragment.viewModel.repository != null) {
                            fragment.viewModel.repository.stop();
                            fragment.viewModel.setEnabled(false);
                            fragment.viewModel.repository = null;
                        }
                    }
                    BreathController campee = fragment.referralHandler;
                    MainViewModel repo = campee.viewModel;

                    if (java.lang.Boolean.TRUE.equals(repo.sequenceActive.getValue())) {
                        if (repo.repository != null) {
                            repo.repository.stop();
                            repo.setEnabled(false);
                            repo.repository = null;
                        }

                        Intent campeee = new Intent(campee.context, ToastService.class);
                        campeee.putExtra("settingsViewModel", repo);
                        campee.context.stopService(campeee);
                    }

                    // Case 7 passes true, true and 4000 for all four phases, 16,000 per cycle.
                    // Both hold players get the keep sound of the chosen set, except in the mute
                    // branch, where all four are mute.
                    if (java.lang.Boolean.TRUE.equals(repo.soundEnabled.getValue())) {
                        if (java.lang.Boolean.TRUE.equals(repo.clicks.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhale = android.media.MediaPlayer.create(campee.context, R.raw.beepinhale);
                            android.media.MediaPlayer enabled = android.media.MediaPlayer.create(campee.context, R.raw.beepkeep);
                            android.media.MediaPlayer exhale = android.media.MediaPlayer.create(campee.context, R.raw.beepexhale);
                            android.media.MediaPlayer disabled = android.media.MediaPlayer.create(campee.context, R.raw.beepkeep);

                            campee.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhale, enabled, exhale, disabled, repo, true, true);
                            campee.breathSession.setCounts(4000, 4000, 4000, 4000);
                        } else if (java.lang.Boolean.TRUE.equals(repo.counter.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhale = android.media.MediaPlayer.create(campee.context, R.raw.museinhale);
                            android.media.MediaPlayer enabled = android.media.MediaPlayer.create(campee.context, R.raw.musekeep);
                            android.media.MediaPlayer exhale = android.media.MediaPlayer.create(campee.context, R.raw.museexhale);
                            android.media.MediaPlayer disabled = android.media.MediaPlayer.create(campee.context, R.raw.musekeep);

                            campee.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhale, enabled, exhale, disabled, repo, true, true);
                            campee.breathSession.setCounts(4000, 4000, 4000, 4000);
                        } else if (java.lang.Boolean.TRUE.equals(repo.timer.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhale = android.media.MediaPlayer.create(campee.context, R.raw.japaninhale);
                            android.media.MediaPlayer enabled = android.media.MediaPlayer.create(campee.context, R.raw.japankeep);
                            android.media.MediaPlayer exhale = android.media.MediaPlayer.create(campee.context, R.raw.japanexhale);
                            android.media.MediaPlayer disabled = android.media.MediaPlayer.create(campee.context, R.raw.japankeep);

                            campee.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhale, enabled, exhale, disabled, repo, true, true);
                            campee.breathSession.setCounts(4000, 4000, 4000, 4000);
                        } else if (java.lang.Boolean.TRUE.equals(repo.tibetan.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            // This tibetan branch loads tibetaninhales, tibetankeeps and
                            // tibetanexhales. The tibetan branches of cases 6, 8 and 9 load
                            // tibetaninhale, tibetankeep and tibetanexhale.
                            android.media.MediaPlayer inhale = android.media.MediaPlayer.create(campee.context, R.raw.tibetaninhales);
                            android.media.MediaPlayer enabled = android.media.MediaPlayer.create(campee.context, R.raw.tibetankeeps);
                            android.media.MediaPlayer exhale = android.media.MediaPlayer.create(campee.context, R.raw.tibetanexhales);
                            android.media.MediaPlayer disabled = android.media.MediaPlayer.create(campee.context, R.raw.tibetankeeps);

                            campee.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhale, enabled, exhale, disabled, repo, true, true);
                            campee.breathSession.setCounts(4000, 4000, 4000, 4000);
                        } else if (java.lang.Boolean.TRUE.equals(repo.mute.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(campee.context, campee.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhale = android.media.MediaPlayer.create(campee.context, R.raw.mute);
                            android.media.MediaPlayer enabled = android.media.MediaPlayer.create(campee.context, R.raw.mute);
                            android.media.MediaPlayer exhale = android.media.MediaPlayer.create(campee.context, R.raw.mute);
                            android.media.MediaPlayer disabled = android.media.MediaPlayer.create(campee.context, R.raw.mute);

                            campee.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhale, enabled, exhale, disabled, repo, true, true);
                            campee.breathSession.setCounts(4000, 4000, 4000, 4000);
                        }
                    }

                    // When no branch above ran, the session started here keeps whatever counts it
                    // was given earlier, not 4000 for each phase.
                    campee.breathSession.start();
                    repo.setEnabled(true);
                    repo.repository = campee.breathSession;
                    repo.setStep(1);
                    // Case 7 raises flag 1 and clears 2, 3, 4 and 6. Flags 5 and 7 keep their
                    // values, so flag 5 from a saved technique survives this start.
                    fragment.dbHelper.setStateFlag(1, 1);
                    fragment.dbHelper.setStateFlag(2, 0);
                    fragment.dbHelper.setStateFlag(3, 0);
                    fragment.dbHelper.setStateFlag(4, 0);
                    fragment.dbHelper.setStateFlag(6, 0);
                    fragment.timerManager.start();
                    fragment.viewModel.setHelpVisible(true);
                    // Actualizar ViewModel
                    fragment.viewModel.setAdsRemoved(true);
                    // Of adsRemoved, premium and tutorialActive, case 7 raises only adsRemoved,
                    // set just above.
                    fragment.viewModel.setPremium(false);
                    fragment.viewModel.setTutorialActive(false);
                    fragment.viewModel.setLoadingDialog(false);
                    fragment.viewModel.setBpEnabled(false);
                    fragment.dbHelper.setMode(1);
                    fragment.analyticsLogger.logClick(view);
                    fragment.viewModel.setVisible(false);
                    fragment.updateBackgroundTint();
                    fragment.viewModel.setLoading(true);

                    Intent serviceIntent = new Intent(fragment.context, ToastService.class);
                    serviceIntent.putExtra("settingsViewModel", fragment.viewModel);
                    ContextCompat.startForegroundService(fragment.context, serviceIntent);

                }

                return;
            }

            case 8: {
                if (fragment.timerManager.totalTime <= 0) {
                    Toast.makeText(fragment.context, "Por favor, agrega tiempo antes de continuar.", Toast.LENGTH_SHORT).show();
                } else {

                    if (java.lang.Boolean.TRUE.equals(fragment.viewModel.sequenceActive.getValue())) {
                        if (fragment.viewModel.repository != null) {
                            fragment.viewModel.repository.stop();
                            fragment.viewModel.setEnabled(false);
                            fragment.viewModel.repository = null;
                        }
                    }
                    BreathController techniqueHandler = fragment.referralHandler;
                    MainViewModel repo = techniqueHandler.viewModel;

                    if (java.lang.Boolean.TRUE.equals(repo.sequenceActive.getValue())) {
                        if (repo.repository != null) {
                            repo.repository.stop();
                            repo.setEnabled(false);
                            repo.repository = null;
                        }

                        Intent releasin = new Intent(techniqueHandler.context, ToastService.class);
                        releasin.putExtra("settingsViewModel", repo);
                        techniqueHandler.context.stopService(releasin);
                    }

                    // Every branch here passes true, false. The fourth player is always mute and
                    // the fourth count is always 0. The clicks and mute branches use 4500, 7500,
                    // 8500, which sum to 20,500. The counter, timer and tibetan branches use 4000,
                    // 7000, 8000, which sum to 19,000.
                    if (java.lang.Boolean.TRUE.equals(repo.soundEnabled.getValue())) {
                        if (java.lang.Boolean.TRUE.equals(repo.clicks.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.beepinhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.beepkeep);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.beepexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.mute);

                            techniqueHandler.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, true, false);
                            techniqueHandler.breathSession.setCounts(4500, 7500, 8500, 0);
                        } else if (java.lang.Boolean.TRUE.equals(repo.counter.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.museinhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.musekeep);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.museexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.mute);

                            techniqueHandler.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, true, false);
                            techniqueHandler.breathSession.setCounts(4000, 7000, 8000, 0);
                        } else if (java.lang.Boolean.TRUE.equals(repo.timer.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.japaninhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.japankeep);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.japanexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.mute);

                            techniqueHandler.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, true, false);
                            techniqueHandler.breathSession.setCounts(4000, 7000, 8000, 0);
                        } else if (java.lang.Boolean.TRUE.equals(repo.tibetan.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.tibetaninhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.tibetankeep);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.tibetanexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.mute);

                            techniqueHandler.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, true, false);
                            techniqueHandler.breathSession.setCounts(4000, 7000, 8000, 0);
                        } else if (java.lang.Boolean.TRUE.equals(repo.mute.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(techniqueHandler.context, techniqueHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.mute);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.mute);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.mute);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(techniqueHandler.context, R.raw.mute);

                            techniqueHandler.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, true, false);
                            techniqueHandler.breathSession.setCounts(4500, 7500, 8500, 0);
                        }
                    }

                    techniqueHandler.breathSession.start();
                    repo.setEnabled(true);
                    repo.repository = techniqueHandler.breathSession;
                    // Step 2 and flag 2 mark case 8, just as case 7 pairs step 1 with flag 1 and
                    // case 9 pairs step 3 with flag 3.
                    repo.setStep(2);
                    fragment.dbHelper.setStateFlag(2, 1);
                    fragment.dbHelper.setStateFlag(1, 0);
                    fragment.dbHelper.setStateFlag(3, 0);
                    fragment.dbHelper.setStateFlag(4, 0);
                    fragment.dbHelper.setStateFlag(6, 0);
                    fragment.timerManager.start();
                    fragment.viewModel.setHelpVisible(true);
                    // Actualizar ViewModel
                    fragment.viewModel.setPremium(true);
                    // premium, set just above, is the one of the three raised by case 8.
                    // adsRemoved and tutorialActive are set false.
                    fragment.viewModel.setAdsRemoved(false);
                    fragment.viewModel.setTutorialActive(false);
                    fragment.viewModel.setLoadingDialog(false);
                    fragment.viewModel.setBpEnabled(false);
                    fragment.dbHelper.setMode(1);
                    fragment.analyticsLogger.logClick(view);
                    fragment.viewModel.setVisible(false);
                    fragment.updateBackgroundTint();
                    fragment.viewModel.setLoading(true);

                    Intent serviceIntent = new Intent(fragment.context, ToastService.class);
                    serviceIntent.putExtra("settingsViewModel", fragment.viewModel);
                    ContextCompat.startForegroundService(fragment.context, serviceIntent);
                }
                return;
            }

            case 9: {
                if (fragment.timerManager.totalTime <= 0) {
                    Toast.makeText(fragment.context, "Por favor, agrega tiempo antes de continuar.", Toast.LENGTH_SHORT).show();
                } else {
                    if (java.lang.Boolean.TRUE.equals(fragment.viewModel.sequenceActive.getValue())) {
                        if (fragment.viewModel.repository != null) {
                            fragment.viewModel.repository.stop();
                            fragment.viewModel.setEnabled(false);
                            fragment.viewModel.repository = null;
                        }
                    }

                    BreathController refferalHandler = fragment.referralHandler;
                    MainViewModel repo = refferalHandler.viewModel;

                    if (java.lang.Boolean.TRUE.equals(repo.sequenceActive.getValue())) {
                        if (repo.repository != null) {
                            repo.repository.stop();
                            repo.setEnabled(false);
                            repo.repository = null;
                        }
                        Intent releasin = new Intent(refferalHandler.context, ToastService.class);
                        releasin.putExtra("settingsViewModel", repo);
                        refferalHandler.context.stopService(releasin);
                    }


                    // Every branch here passes true, true with four counts of 8000, which sum to
                    // 32,000 per cycle. The keep sound fills both hold players, except in the
                    // mute branch.
                    if (java.lang.Boolean.TRUE.equals(repo.soundEnabled.getValue())) {
                        if (java.lang.Boolean.TRUE.equals(repo.clicks.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.beepinhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.beepkeep);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.beepexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.beepkeep);

                            refferalHandler.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, true, true);
                            refferalHandler.breathSession.setCounts(8000, 8000, 8000, 8000);
                        } else if (java.lang.Boolean.TRUE.equals(repo.counter.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.museinhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.musekeep);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.museexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.musekeep);

                            refferalHandler.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, true, true);
                            refferalHandler.breathSession.setCounts(8000, 8000, 8000, 8000);
                        } else if (java.lang.Boolean.TRUE.equals(repo.timer.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.japaninhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.japankeep);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.japanexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.japankeep);

                            refferalHandler.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, true, true);
                            refferalHandler.breathSession.setCounts(8000, 8000, 8000, 8000);
                        } else if (java.lang.Boolean.TRUE.equals(repo.tibetan.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.tibetaninhale);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.tibetankeep);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.tibetanexhale);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.tibetankeep);

                            refferalHandler.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, true, true);
                            refferalHandler.breathSession.setCounts(8000, 8000, 8000, 8000);
                        } else if (java.lang.Boolean.TRUE.equals(repo.mute.getValue())) {
                            android.widget.Toast inhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.INHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerInhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast exhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.EXHALÁ), android.widget.Toast.LENGTH_LONG);
                            android.widget.Toast mantenerExhalarToast = android.widget.Toast.makeText(refferalHandler.context, refferalHandler.context.getString(R.string.MANTENÉ), android.widget.Toast.LENGTH_LONG);

                            android.media.MediaPlayer inhaleBeepPlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.mute);
                            android.media.MediaPlayer holdInhalePlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.mute);
                            android.media.MediaPlayer exhaleBeepPlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.mute);
                            android.media.MediaPlayer holdExhalePlayer = android.media.MediaPlayer.create(refferalHandler.context, R.raw.mute);

                            // All four players are mute here, but the counts stay at 8000 each.
                            // The cycle length matches the branches that make sound.
                            refferalHandler.breathSession = new AlertSoundController(inhalarToast, mantenerInhalarToast, exhalarToast, mantenerExhalarToast, inhaleBeepPlayer, holdInhalePlayer, exhaleBeepPlayer, holdExhalePlayer, repo, true, true);
                            refferalHandler.breathSession.setCounts(8000, 8000, 8000, 8000);
                        }
                    }

                    refferalHandler.breathSession.start();
                    repo.setEnabled(true);
                    repo.repository = refferalHandler.breathSession;
                    repo.setStep(3);
                    fragment.dbHelper.setStateFlag(3, 1);
                    fragment.dbHelper.setStateFlag(1, 0);
                    fragment.dbHelper.setStateFlag(2, 0);
                    fragment.dbHelper.setStateFlag(4, 0);
                    fragment.dbHelper.setStateFlag(6, 0);
                    fragment.timerManager.start();
                    fragment.viewModel.setHelpVisible(true);
                    // Actualizar ViewModel
                    fragment.viewModel.setTutorialActive(true);
                    // tutorialActive, set just above, is the one of the three raised by case 9.
                    // The other two are set false.
                    fragment.viewModel.setAdsRemoved(false);
                    fragment.viewModel.setPremium(false);
                    fragment.viewModel.setLoadingDialog(false);
                    fragment.viewModel.setBpEnabled(false);
                    fragment.dbHelper.setMode(1);
                    fragment.analyticsLogger.logClick(view);
                    fragment.viewModel.setVisible(false);
                    fragment.updateBackgroundTint();
                    fragment.viewModel.setLoading(true);

                    Intent serviceIntent = new Intent(fragment.context, ToastService.class);
                    serviceIntent.putExtra("settingsViewModel", fragment.viewModel);
                    ContextCompat.startForegroundService(fragment.context, serviceIntent);
                }
                return;
            }

            case 10: {
                // The same lastResult test, stop and technique choice as startSession. Only the
                // flags, the final visible and loading values and where the loading update happens
                // differ between the two.
                if (fragment.timerManager.totalTime <= 0) {
                    Toast.makeText(fragment.context, "Por favor, agrega tiempo antes de continuar.", Toast.LENGTH_SHORT).show();
                } else {
                    if (java.lang.Boolean.TRUE.equals(fragment.viewModel.lastResult.getValue())) {
                        if (java.lang.Boolean.TRUE.equals(fragment.viewModel.sequenceActive.getValue())) {
                            if (fragment.viewModel.repository != null) {
                                fragment.viewModel.repository.stop();
                                fragment.viewModel.setEnabled(false);
                                fragment.viewModel.repository = null;
                            }
                        }
                        if (java.lang.Boolean.TRUE.equals(fragment.viewModel.allPhasesMode.getValue())) {
                            fragment.referralHandler.startTechnique4();
                        } else if (java.lang.Boolean.TRUE.equals(fragment.viewModel.fixedTimeMode.getValue())) {
                            fragment.referralHandler.startTechnique5();
                        } else if (java.lang.Boolean.TRUE.equals(fragment.viewModel.fixedMaxMode.getValue())) {
                            fragment.referralHandler.startTechnique6();
                        } else {
                            fragment.referralHandler.startTechnique7();
                        }

                        // Flag 4 marks this path. Flag 5 is cleared but flag 7 is not, so a flag 7
                        // left by startSession stays raised next to flag 4.
                        fragment.dbHelper.setStateFlag(4, 1);
                        fragment.dbHelper.setStateFlag(1, 0);
                        fragment.dbHelper.setStateFlag(2, 0);
                        fragment.dbHelper.setStateFlag(3, 0);
                        fragment.dbHelper.setStateFlag(5, 0);
                        fragment.dbHelper.setStateFlag(6, 0);
                        fragment.timerManager.start();
                        fragment.viewModel.setHelpVisible(true);

                        Intent serviceIntent = new Intent(fragment.context, ToastService.class);
                        serviceIntent.putExtra("settingsViewModel", fragment.viewModel);
                        ContextCompat.startForegroundService(fragment.context, serviceIntent);

                        fragment.dbHelper.setMode(1);
                        fragment.viewModel.setLoadingDialog(true);

                        // Actualizar ViewModel
                        fragment.viewModel.setAdsRemoved(false);
                        fragment.viewModel.setPremium(false);
                        fragment.viewModel.setTutorialActive(false);
                        fragment.viewModel.setBpEnabled(false);
                        fragment.analyticsLogger.logClick(view);
                        // visible goes false only on the start branch. The dialog branch keeps
                        // whatever visible value it had before.
                        fragment.viewModel.setVisible(false);
                    } else {
                        fragment.countdownHelper.showDialog();
                    }
                    // These two run after both branches. Even when only the countdown dialog
                    // opens, loading is set true.
                    fragment.updateBackgroundTint();
                    fragment.viewModel.setLoading(true);
                }
                return;
            }
            case 11:
                // The view is passed on so that startSession can hand it to analyticsLogger when a
                // session starts.
                startSession(view);
                return;
            // Any action outside 0 to 11 saves the custom technique. Flag 5 is raised first, no
            // other flag changes, and no session, timer or service is started or stopped.
            default: {
                fragment.dbHelper.setStateFlag(5, 1);

                // The stored values are limited only by each picker's own minimum and maximum.
                int maxInhaleTime = fragment.binding.inhalePicker.getValue();
                int inhaleHoldInhaleTime = fragment.binding.holdInPicker.getValue();
                int maxExhaleTime = fragment.binding.exhalePicker.getValue();
                int exhaleToInhaleTime = fragment.binding.holdOutPicker.getValue();

                // Actualizar ViewModel
                fragment.viewModel.maxClicks.setValue(maxInhaleTime);
                // The pickers map to the view model in this order: inhale to maxClicks, hold-in to
                // shownCount, exhale to remainingCount, hold-out to totalCount. For example,
                // pickers 4, 7, 8, 0 give maxClicks 4, shownCount 7, remainingCount 8 and
                // totalCount 0.
                fragment.viewModel.shownCount.setValue(inhaleHoldInhaleTime);
                fragment.viewModel.remainingCount.setValue(maxExhaleTime);
                fragment.viewModel.totalCount.setValue(exhaleToInhaleTime);
                // bpEnabled stays true until a start case in this class sets it false.
                fragment.viewModel.setBpEnabled(true);
                // A saved technique is what button4 and btnYoga start (lastResult TRUE).
                fragment.viewModel.lastResult.setValue(true);
                // visible false with loading false is a pair that no start or stop case in this
                // class leaves behind.
                fragment.viewModel.setVisible(false);
                fragment.viewModel.setLoading(false);
                // teal_200 is applied straight to actionButton. updateBackgroundTint is not called
                // on this branch.
                fragment.binding.actionButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(fragment.requireActivity(), R.color.teal_200)));

                ImageView imageView = fragment.binding.iconView;
                Context context = fragment.requireContext();
                Drawable originalDrawable = ContextCompat.getDrawable(context, R.drawable.baseline_all_inclusive_24);
                // The icon is tinted with the same teal_200 as the button before it is placed in
                // iconView.
                DrawableCompat.setTint(originalDrawable, ContextCompat.getColor(context, R.color.teal_200));
                imageView.setImageDrawable(originalDrawable);
                // reset runs last. With lastResult now TRUE, the next tap on case 10 or 11 with
                // time added starts a technique instead of opening countdownHelper's dialog.
                fragment.countdownHelper.reset();
            }
        }
    }
}
