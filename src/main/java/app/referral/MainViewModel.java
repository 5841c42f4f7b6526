package app.referral;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.e0_2;

import parcel.ParcelCreator;

/**
 * Holds the fragment's UI state. It is Parcelable, but describeContents returns 0 and
 * writeToParcel writes nothing, so no field value travels in a parcel.
 */
public final class MainViewModel extends androidx.lifecycle.ViewModel implements Parcelable {

    public static final Parcelable.Creator<MainViewModel> CREATOR = new ParcelCreator(19);

    public AlertSoundController repository;
    public TimerManager settings;
    public final e0_2<Boolean> clicks = new e0_2<>();
    public final e0_2<Boolean> loading = new e0_2<>();
    public final e0_2<Boolean> loadingDialog = new e0_2<>();
    public final e0_2<Boolean> timer = new e0_2<>();
    public final e0_2<Boolean> message = new e0_2<>(), fixedTimeMode = message, alertToast = message;
    public final e0_2<Boolean> visible = new e0_2<>(Boolean.TRUE);
    public final e0_2<Boolean> enabled = new e0_2<>(Boolean.FALSE);
    public final e0_2<Boolean> title = new e0_2<>(), fixedMaxMode = title, infoToast = title;
    public final e0_2<Boolean> subtitle = new e0_2<>(), fixedAllMode = subtitle;
    public final e0_2<Boolean> selectedItem = new e0_2<>(), timePickerEnabled = selectedItem;
    public final e0_2<Boolean> adsRemoved = new e0_2<>(Boolean.FALSE);
    public final e0_2<Boolean> bpEnabled = new e0_2<>(Boolean.FALSE);
    public final e0_2<Boolean> helpVisible = new e0_2<>(Boolean.FALSE);
    public final e0_2<Boolean> premium = new e0_2<>(Boolean.FALSE);
    public final e0_2<Boolean> errorShown = new e0_2<>(Boolean.FALSE);
    public final e0_2<Boolean> tutorialActive = new e0_2<>(Boolean.FALSE);
    public final e0_2<Boolean> notified = new e0_2<>(Boolean.FALSE);
    public final e0_2 pending = new e0_2();

    // Presets build their session only while this is TRUE; nothing turns it off.
    public final e0_2<Boolean> soundEnabled = new e0_2<>(Boolean.TRUE);

    // Valores creados sin guardar referencia
    {
        new e0_2();
        new e0_2();
    }

    public final e0_2<Integer> dailyCount = new e0_2<>(3), repeatCount = dailyCount;
    public final e0_2<Integer> remainingCount = new e0_2<>(3);
    public final e0_2<Integer> shownCount = new e0_2<>(3);
    public final e0_2<Integer> maxClicks = new e0_2<>(3);
    public final e0_2<Integer> sequenceCount = new e0_2<>(3), totalCount = sequenceCount;
    public final e0_2<Integer> pageSize = new e0_2<>(10), intervalMinutes = pageSize;

    // Valor creado sin guardar referencia
    {
        new e0_2(0);
    }

    public final e0_2<Boolean> sessionActive = new e0_2<>(Boolean.FALSE);

    // Valor creado sin guardar referencia
    {
        new e0_2(Boolean.FALSE);
    }

    // The "session running" flag: setEnabled writes it; the settings screen reads it as sequenceActive.
    public final e0_2<Boolean> timeAdded = new e0_2<>(Boolean.FALSE), alertsLiveData = timeAdded, sequenceActive = timeAdded;
    public final e0_2<Boolean> dialogShown = new e0_2<>(Boolean.FALSE);
    public final e0_2<Boolean> alertShown = new e0_2<>(Boolean.FALSE);
    public final e0_2<Boolean> pendingAction = new e0_2<>();
    public final e0_2<Boolean> selected = new e0_2<>(), maxPickerEnabled = selected;

    // Valores creados sin guardar referencia
    {
        new e0_2();
        new e0_2(0);
        new e0_2(0);
    }

    public final e0_2<Integer> step = new e0_2<>();
    public final e0_2<Boolean> lastResult = new e0_2<>();
    public final e0_2<Boolean> counter = new e0_2<>();
    // Sound sets 4 and 5 (after clicks, counter, timer): tibetan and mute.
    public final e0_2<Boolean> tibetan = new e0_2<>(), flagF = tibetan;
    public final e0_2<Boolean> mute = new e0_2<>(), flagO = mute, fifthToggle = mute, mode5Enabled = mute;
    public final e0_2<Boolean> nightMode = new e0_2<>(), globalState = nightMode;
    public final e0_2<Boolean> button5Pressed = new e0_2<>(), button6Pressed = new e0_2<>(), radioButtonChecked = new e0_2<>();
    public final e0_2<Boolean> started = new e0_2<>(), stopped = new e0_2<>(), stopPending = new e0_2<>();
    // The custom technique with all four phases is picked while no fixed-hold switch is on.
    public final e0_2<Boolean> warningToast = new e0_2<Boolean>() {
        @Override
        public Boolean getValue() {
            return !Boolean.TRUE.equals(message.getValue()) && !Boolean.TRUE.equals(title.getValue()) && !Boolean.TRUE.equals(subtitle.getValue());
        }
    };

    // Valores creados sin guardar referencia
    {
        new e0_2();
        new e0_2();
        new e0_2(Boolean.FALSE);
    }

    /**
     * Both constructors rely only on the field initializers, and the int argument is not used.
     */
    public MainViewModel() {
    }

    public MainViewModel(int i) {
    }

    /**
     * Each setter below passes its argument to l() on the field with the matching name, except
     * setEnabled, which writes the running flag timeAdded (enabled stays AlertSoundController's
     * hold-out flag).
     */
    public final void setStep(int i) {
        this.step.l(i);
    }

    public final void setAdsRemoved(boolean z) {
        this.adsRemoved.l(z);
    }

    public final void setBpEnabled(boolean z) {
        this.bpEnabled.l(z);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final void setHelpVisible(boolean z) {
        this.helpVisible.l(z);
    }

    public final void setPremium(boolean z) {
        this.premium.l(z);
    }

    public final void setTutorialActive(boolean z) {
        this.tutorialActive.l(z);
    }

    public final void setEnabled(boolean z) {
        this.timeAdded.l(z);
    }

    public final void setAlertsActive(boolean z) { setEnabled(z); }
    // Only the settings teardowns call it (with false): like the stop button, it stops the countdown.
    public final void setTimerActive(boolean z) { setEnabled(z); if (!z) settings.stop(); }
    // The saved sequence state (MainFragment restores it); the live running flag stays timeAdded.
    public final void setSequenceActive(boolean z) { setSessionActive(z); }
    public final void setButton5Pressed(boolean z) { this.button5Pressed.l(z); }
    public final void setStarted(boolean z) { this.started.l(z); }
    public final void setStopped(boolean z) { this.stopped.l(z); }

    public final void setVisible(boolean z) {
        this.visible.l(z);
    }

    public final void setAlertShown(boolean z) {
        this.alertShown.l(z);
    }

    public final void setSessionActive(boolean z) {
        this.sessionActive.l(z);
    }

    public final void setClicks(boolean z) {
        this.clicks.l(z);
    }

    // Sound-set switches 1-4 of the settings screen and of the saved state.
    public final void setMode1Enabled(boolean z) { setClicks(z); }
    public final void setFirstToggle(boolean z) { setClicks(z); }
    public final void setMode2Enabled(boolean z) { this.counter.l(z); }
    public final void setSecondToggle(boolean z) { this.counter.l(z); }
    public final void setMode3Enabled(boolean z) { setTimer(z); }
    public final void setThirdToggle(boolean z) { setTimer(z); }
    public final void setMode4Enabled(boolean z) { this.tibetan.l(z); }
    public final void setFourthToggle(boolean z) { this.tibetan.l(z); }

    public final void setLoading(boolean z) {
        this.loading.l(z);
    }

    public final void setLoadingDialog(boolean z) {
        this.loadingDialog.l(z);
    }

    public final void setTimer(boolean z) {
        this.timer.l(z);
    }

    /**
     * Nothing is written, so an instance rebuilt from a parcel cannot get any field value from it.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
    }
}
