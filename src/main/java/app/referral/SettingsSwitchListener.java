/*
 * Handles checked changes on the settings switches, with the mode fixed at construction. Modes 0
 * to 3 and the default act as one radio group over five mode switches. Checking one switch
 * unchecks all five, re-checks its own, sets the matching view-model flags and prefs, and resets
 * progress. If a breathing sequence is active, it also stops the timer repository and ToastService
 * and zeroes the step and counters before refreshing the activity. Mode 4 sends the user to the
 * system notification settings, and mode 5 stores the help-tooltip flag in AppPrefs.
 */
package app.referral;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.widget.CompoundButton;

import com.dorbevik.R;
import com.dorbevik.SettingsFragment;
import com.dorbevik.ToastService;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Mode 0 drives modeSwitch2, 1 drives modeSwitch3, 2 drives modeSwitch4, and 3 drives
     * modeSwitch5 (mute); any value other than 0 to 5 drives modeSwitch1.
     */
    public final int mode;
    public final SettingsFragment fragment;


    public SettingsSwitchListener(SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                // The check reads the button's current state, so an uncheck does nothing here.
                // This includes the setChecked(false) calls the other branches make on this
                // switch.
                if (buttonView.isChecked()) {

                    // Clearing all five and then re-checking this one leaves exactly one mode
                    // switch on. The re-check of the switch that fired happens while
                    // CompoundButton is still dispatching this callback, so it does not call this
                    // listener again.
                    fragment.binding.modeSwitch1.setChecked(false);
                    fragment.binding.modeSwitch2.setChecked(false);
                    fragment.binding.modeSwitch3.setChecked(false);
                    fragment.binding.modeSwitch4.setChecked(false);
                    fragment.binding.modeSwitch5.setChecked(false);
                    fragment.binding.modeSwitch2.setChecked(true);
                    // Only the mode 2 flag is enabled, and mute is cleared because only
                    // modeSwitch5 selects the muted mode.
                    fragment.settingsViewModel.setMode1Enabled(false);
                    fragment.settingsViewModel.setMode2Enabled(true);
                    fragment.settingsViewModel.setMode3Enabled(false);
                    fragment.settingsViewModel.setMode4Enabled(false);
                    fragment.settingsViewModel.mute.setValue(false);
                    // setStopped(true) runs before sequenceActive is checked, so every mode change
                    // marks the sequence stopped.
                    fragment.settingsViewModel.setStopped(true);
                    // Mode-state keys use the switch number: 1 for the chosen switch and 0 for the
                    // other four, so exactly one key holds 1 after this branch.
                    fragment.prefs.setModeState(2, 1);
                    fragment.prefs.setModeState(1, 0);
                    fragment.prefs.setModeState(3, 0);
                    fragment.prefs.setModeState(4, 0);
                    fragment.prefs.setModeState(5, 0);
                    fragment.buttonHandler.logClick(buttonView);
                    // Progress resets even when no sequence is running.
                    fragment.progress.reset();

                    // The full stop runs only for an active sequence; a null sequenceActive counts
                    // as inactive.
                    if (Boolean.TRUE.equals(fragment.settingsViewModel.sequenceActive.getValue())) {
                        // The repository is stopped and its timer flag cleared only if it exists,
                        // then the field is nulled so a later branch does not stop it again.
                        if (fragment.settingsViewModel.repository != null) {
                            fragment.settingsViewModel.repository.stop();
                            fragment.settingsViewModel.setTimerActive(false);
                            fragment.settingsViewModel.repository = null;
                        }
                        // stopService finds ToastService by class; the view-model extra does not
                        // affect which service stops.
                        Intent serviceIntent = new Intent(fragment.appContext, ToastService.class);
                        serviceIntent.putExtra("settingsViewModel", fragment.settingsViewModel);
                        fragment.appContext.stopService(serviceIntent);
                        // The step and counters 1 to 4 return to zero so the next start begins at
                        // the first step.
                        fragment.prefs.setStep(0);
                        fragment.prefs.setCounter(1, 0);
                        fragment.prefs.setCounter(2, 0);
                        fragment.prefs.setCounter(3, 0);
                        fragment.prefs.setCounter(4, 0);

                        // started is cleared only when a stop was pending. An active sequence
                        // without a pending stop keeps its started flag here, unlike in mode 3.
                        if (Boolean.TRUE.equals(fragment.settingsViewModel.stopPending.getValue())) {
                            fragment.settingsViewModel.setStarted(false);
                            fragment.settingsViewModel.setStopped(true);
                        }

                    }
                    // refresh runs whether or not a sequence was active, after all state above has
                    // been written.
                    fragment.activityContext.refresh();

                }
                break;

            // Same steps as mode 0, but for modeSwitch3, the mode 3 flag and mode-state key 3.
            case 1:
                if (buttonView.isChecked()) {

                    fragment.binding.modeSwitch1.setChecked(false);
                    fragment.binding.modeSwitch2.setChecked(false);
                    fragment.binding.modeSwitch3.setChecked(false);
                    fragment.binding.modeSwitch4.setChecked(false);
                    fragment.binding.modeSwitch5.setChecked(false);
                    fragment.binding.modeSwitch3.setChecked(true);
                    fragment.settingsViewModel.setMode1Enabled(false);
                    fragment.settingsViewModel.setMode2Enabled(false);
                    fragment.settingsViewModel.setMode3Enabled(true);
                    fragment.settingsViewModel.setMode4Enabled(false);
                    fragment.settingsViewModel.mute.setValue(false);
                    fragment.settingsViewModel.setStopped(true);
                    fragment.prefs.setModeState(3, 1);
                    fragment.prefs.setModeState(2, 0);
                    fragment.prefs.setModeState(1, 0);
                    fragment.prefs.setModeState(4, 0);
                    fragment.prefs.setModeState(5, 0);
                    fragment.buttonHandler.logClick(buttonView);
                    fragment.progress.reset();
                    if (Boolean.TRUE.equals(fragment.settingsViewModel.sequenceActive.getValue())) {
                        if (fragment.settingsViewModel.repository != null) {
                            fragment.settingsViewModel.repository.stop();
                            fragment.settingsViewModel.setTimerActive(false);
                            fragment.settingsViewModel.repository = null;
                        }
                        Intent serviceIntent = new Intent(fragment.appContext, ToastService.class);
                        serviceIntent.putExtra("settingsViewModel", fragment.settingsViewModel);
                        fragment.appContext.stopService(serviceIntent);
                        fragment.prefs.setStep(0);
                        fragment.prefs.setCounter(1, 0);
                        fragment.prefs.setCounter(2, 0);
                        fragment.prefs.setCounter(3, 0);
                        fragment.prefs.setCounter(4, 0);
                        if (Boolean.TRUE.equals(fragment.settingsViewModel.stopPending.getValue())) {
                            fragment.settingsViewModel.setStarted(false);
                            fragment.settingsViewModel.setStopped(true);
                        }
                    }
                    fragment.activityContext.refresh();
                }
                break;
            // Same steps as mode 0, but for modeSwitch4, the mode 4 flag and mode-state key 4.
            case 2:
                if (buttonView.isChecked()) {

                    fragment.binding.modeSwitch1.setChecked(false);
                    fragment.binding.modeSwitch2.setChecked(false);
                    fragment.binding.modeSwitch3.setChecked(false);
                    fragment.binding.modeSwitch4.setChecked(false);
                    fragment.binding.modeSwitch5.setChecked(false);
                    fragment.binding.modeSwitch4.setChecked(true);
                    fragment.settingsViewModel.setMode1Enabled(false);
                    fragment.settingsViewModel.setMode2Enabled(false);
                    fragment.settingsViewModel.setMode3Enabled(false);
                    fragment.settingsViewModel.setMode4Enabled(true);
                    fragment.settingsViewModel.mute.setValue(false);
                    fragment.settingsViewModel.setStopped(true);
                    fragment.prefs.setModeState(4, 1);
                    fragment.prefs.setModeState(3, 0);
                    fragment.prefs.setModeState(2, 0);
                    fragment.prefs.setModeState(1, 0);
                    fragment.prefs.setModeState(5, 0);
                    fragment.buttonHandler.logClick(buttonView);
                    fragment.progress.reset();
                    if (Boolean.TRUE.equals(fragment.settingsViewModel.sequenceActive.getValue())) {
                        if (fragment.settingsViewModel.repository != null) {
                            fragment.settingsViewModel.repository.stop();
                            fragment.settingsViewModel.setTimerActive(false);
                            fragment.settingsViewModel.repository = null;
                        }
                        Intent serviceIntent = new Intent(fragment.appContext, ToastService.class);
                        serviceIntent.putExtra("settingsViewModel", fragment.settingsViewModel);
                        fragment.appContext.stopService(serviceIntent);
                        fragment.prefs.setStep(0);
                        fragment.prefs.setCounter(1, 0);
                        fragment.prefs.setCounter(2, 0);
                        fragment.prefs.setCounter(3, 0);
                        fragment.prefs.setCounter(4, 0);
                        if (Boolean.TRUE.equals(fragment.settingsViewModel.stopPending.getValue())) {
                            fragment.settingsViewModel.setStarted(false);
                            fragment.settingsViewModel.setStopped(true);
                        }
                    }
                    fragment.activityContext.refresh();
                }
                break;
            // Muted mode: all four mode flags go false and mute goes true, with modeSwitch5 and
            // key 5 as the chosen pair.
            case 3:
                if (buttonView.isChecked()) {

                    fragment.binding.modeSwitch1.setChecked(false);
                    fragment.binding.modeSwitch2.setChecked(false);
                    fragment.binding.modeSwitch3.setChecked(false);
                    fragment.binding.modeSwitch4.setChecked(false);
                    fragment.binding.modeSwitch5.setChecked(false);
                    fragment.binding.modeSwitch5.setChecked(true);
                    fragment.settingsViewModel.setMode1Enabled(false);
                    fragment.settingsViewModel.setMode2Enabled(false);
                    fragment.settingsViewModel.setMode3Enabled(false);
                    fragment.settingsViewModel.setMode4Enabled(false);
                    fragment.settingsViewModel.mute.setValue(true);
                    fragment.settingsViewModel.setStopped(true);
                    fragment.prefs.setModeState(5, 1);
                    fragment.prefs.setModeState(4, 0);
                    fragment.prefs.setModeState(3, 0);
                    fragment.prefs.setModeState(2, 0);
                    fragment.prefs.setModeState(1, 0);
                    fragment.buttonHandler.logClick(buttonView);
                    fragment.progress.reset();
                    if (Boolean.TRUE.equals(fragment.settingsViewModel.sequenceActive.getValue())) {
                        if (fragment.settingsViewModel.repository != null) {
                            fragment.settingsViewModel.repository.stop();
                            fragment.settingsViewModel.setTimerActive(false);
                            fragment.settingsViewModel.repository = null;
                        }
                        // Here started is cleared for any active sequence, before the pending-stop
                        // check, so the later setStarted(false) only repeats it.
                        fragment.settingsViewModel.setStarted(false);
                        Intent serviceIntent = new Intent(fragment.appContext, ToastService.class);
                        serviceIntent.putExtra("settingsViewModel", fragment.settingsViewModel);
                        fragment.appContext.stopService(serviceIntent);
                        fragment.prefs.setStep(0);
                        fragment.prefs.setCounter(1, 0);
                        fragment.prefs.setCounter(2, 0);
                        fragment.prefs.setCounter(3, 0);
                        fragment.prefs.setCounter(4, 0);
                        if (Boolean.TRUE.equals(fragment.settingsViewModel.stopPending.getValue())) {
                            fragment.settingsViewModel.setStarted(false);
                            fragment.settingsViewModel.setStopped(true);
                        }
                    }
                    fragment.activityContext.refresh();
                }
                break;
            // A check made by code only updates the icon. A check by the user opens the system
            // notification settings for this package.
            case 4:// Switch de las notificaciones
                // isPressed tells a user tap apart from a setChecked call made in code while the
                // view is not pressed.
                boolean isFromUser = buttonView.isPressed();
                if (isChecked) {
                    // Cambio hecho por código: solo se actualiza el icono
                    if (!isFromUser)
                    {
                        fragment.binding.notificationsSwitch.setBackgroundResource(R.drawable.baseline_notifications_active_24);
                        return;
                    }

                    // Opens the app's page in system notification settings; request code 123
                    // identifies the return in the fragment's result callback.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE,
                            fragment.requireContext().getPackageName());
                    fragment.startActivityForResult(intent, 123);

                } else if (isFromUser) { // Esto ocurre si el usuario desactiva el boton.
                    fragment.binding.notificationsSwitch.setBackgroundResource(R.drawable.baseline_notifications_paused_24);
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE,
                            fragment.requireContext().getPackageName());
                    fragment.startActivityForResult(intent, 123);

                }
                break;
            case 5:
                // Guarda si se muestran los tooltips de ayuda.
                SharedPreferences prefs = fragment.requireContext().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                // Both branches store isChecked itself and differ only in the log line.
                if (isChecked) {
                    // El usuario quiere ver los tooltips de ayuda
                    editor.putBoolean("showHelpTooltips", true);
                    Log.d("SwitchAyuda", "Ayuda activada, guardado en true");
                } else {
                    // El usuario desactiva los tooltips de ayuda
                    editor.putBoolean("showHelpTooltips", false);
                    Log.d("SwitchAyuda", "Ayuda desactivada, guardado en false");
                }
                // apply commits the edit in memory at once and writes it to disk in the
                // background.
                editor.apply();
                break;

            // Default mode selects modeSwitch1. It uses the same steps as the other modes, with
            // only the mode 1 flag enabled and key 1 set to 1.
            default:
                if (buttonView.isChecked()) {
                    // !SET ALL TO FALSE!
                    fragment.binding.modeSwitch1.setChecked(false);
                    fragment.binding.modeSwitch2.setChecked(false);
                    fragment.binding.modeSwitch3.setChecked(false);
                    fragment.binding.modeSwitch4.setChecked(false);
                    fragment.binding.modeSwitch5.setChecked(false);
                    fragment.binding.modeSwitch1.setChecked(true);
                    fragment.settingsViewModel.setMode1Enabled(true);
                    fragment.settingsViewModel.setMode2Enabled(false);
                    fragment.settingsViewModel.setMode3Enabled(false);
                    fragment.settingsViewModel.setMode4Enabled(false);
                    fragment.settingsViewModel.mute.setValue(false);
                    fragment.settingsViewModel.setStopped(true);
                    // Estas lineas llaman las funciones para
                    // cambiar los estados
                    fragment.prefs.setModeState(1, 1);
                    fragment.prefs.setModeState(4, 0);
                    fragment.prefs.setModeState(3, 0);
                    fragment.prefs.setModeState(2, 0);
                    fragment.prefs.setModeState(5, 0);
                    fragment.buttonHandler.logClick(buttonView);
                    fragment.progress.reset();

                    // The same active-sequence stop as the other modes, except that started is
                    // cleared only when a stop was pending.
                    if (Boolean.TRUE.equals(fragment.settingsViewModel.sequenceActive.getValue())) {
                        if (fragment.settingsViewModel.repository != null)
                        {
                            fragment.settingsViewModel.repository.stop();
                            fragment.settingsViewModel.setTimerActive(false);
                            fragment.settingsViewModel.repository = null;
                        }
                        Intent serviceIntent = new Intent(fragment.appContext, ToastService.class);
                        serviceIntent.putExtra("settingsViewModel", fragment.settingsViewModel);
                        fragment.appContext.stopService(serviceIntent);
                        fragment.prefs.setStep(0);
                        fragment.prefs.setCounter(1, 0);
                        fragment.prefs.setCounter(2, 0);
                        fragment.prefs.setCounter(3, 0);
                        fragment.prefs.setCounter(4, 0);


                        if (Boolean.TRUE.equals(fragment.settingsViewModel.stopPending.getValue())) {
                            fragment.settingsViewModel.setStarted(false);
                            fragment.settingsViewModel.setStopped(true);
                        }

                    }
                    // Runs after every successful check, with or without an active sequence.
                    fragment.activityContext.refresh();
                }
        }
    }
}
