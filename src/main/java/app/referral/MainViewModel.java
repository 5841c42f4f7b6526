/*
 * Holds the main screen's state as MutableLiveData fields, mostly Boolean flags plus a few Integer
 * counters, with one-line setters that each pass a value to setValue on one field. setValue is the
 * main-thread LiveData write, so each setter must be called from the main thread. allPhasesMode
 * stores nothing of its own and is worked out from the three fixed-hold switches whenever it is
 * read. The class is Parcelable, but writeToParcel writes nothing, so no field value is carried in
 * a parcel.
 */
package app.referral;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.MutableLiveData;

import parcel.ParcelCreator;

public final class MainViewModel extends androidx.lifecycle.ViewModel implements Parcelable {

    public static final Parcelable.Creator<MainViewModel> CREATOR = new ParcelCreator(19);

    /**
     * Neither constructor assigns repository or settings; settings must be set before
     * setTimerActive(false) is called, because that calls settings.stop().
     */
    public AlertSoundController repository;
    public TimerManager settings;
    public final MutableLiveData<Boolean> clicks = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingDialog = new MutableLiveData<>();
    public final MutableLiveData<Boolean> timer = new MutableLiveData<>();
    public final MutableLiveData<Boolean> fixedTimeMode = new MutableLiveData<>();
    /**
     * visible starts TRUE and enabled FALSE; fields built with no argument hold null until first
     * set.
     */
    public final MutableLiveData<Boolean> visible = new MutableLiveData<>(Boolean.TRUE);
    public final MutableLiveData<Boolean> enabled = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> fixedMaxMode = new MutableLiveData<>();
    public final MutableLiveData<Boolean> fixedAllMode = new MutableLiveData<>();
    public final MutableLiveData<Boolean> timePickerEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> adsRemoved = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> bpEnabled = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> helpVisible = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> premium = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> errorShown = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> tutorialActive = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> notified = new MutableLiveData<>(Boolean.FALSE);
    /**
     * Raw type with no initial value, so getValue returns null until something sets it.
     */
    public final MutableLiveData pending = new MutableLiveData();

    // Presets build their session only while this is TRUE; nothing turns it off.
    public final MutableLiveData<Boolean> soundEnabled = new MutableLiveData<>(Boolean.TRUE);

    /**
     * The five counters start at 3 and intervalMinutes at 10.
     */
    public final MutableLiveData<Integer> repeatCount = new MutableLiveData<>(3);
    public final MutableLiveData<Integer> remainingCount = new MutableLiveData<>(3);
    public final MutableLiveData<Integer> shownCount = new MutableLiveData<>(3);
    public final MutableLiveData<Integer> maxClicks = new MutableLiveData<>(3);
    public final MutableLiveData<Integer> totalCount = new MutableLiveData<>(3);
    public final MutableLiveData<Integer> intervalMinutes = new MutableLiveData<>(10);

    /**
     * sessionActive and sequenceActive are separate flags; setSessionActive writes only the first.
     */
    public final MutableLiveData<Boolean> sessionActive = new MutableLiveData<>(Boolean.FALSE);

    // The "session running" flag: setEnabled writes it.
    public final MutableLiveData<Boolean> sequenceActive = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> dialogShown = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> alertShown = new MutableLiveData<>(Boolean.FALSE);
    /**
     * pendingAction, maxPickerEnabled, step, lastResult and counter start as null.
     */
    public final MutableLiveData<Boolean> pendingAction = new MutableLiveData<>();
    public final MutableLiveData<Boolean> maxPickerEnabled = new MutableLiveData<>();

    public final MutableLiveData<Integer> step = new MutableLiveData<>();
    public final MutableLiveData<Boolean> lastResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> counter = new MutableLiveData<>();
    // Sound sets 4 and 5 (after clicks, counter, timer): tibetan and mute.
    public final MutableLiveData<Boolean> tibetan = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mute = new MutableLiveData<>();
    public final MutableLiveData<Boolean> nightMode = new MutableLiveData<>();
    /**
     * These six flags also start as null; only button5Pressed, started and stopped have setters in
     * this class.
     */
    public final MutableLiveData<Boolean> button5Pressed = new MutableLiveData<>(), button6Pressed = new MutableLiveData<>(), radioButtonChecked = new MutableLiveData<>();
    public final MutableLiveData<Boolean> started = new MutableLiveData<>(), stopped = new MutableLiveData<>(), stopPending = new MutableLiveData<>();
    // The custom technique with all four phases is picked while no fixed-hold switch is on.
    public final MutableLiveData<Boolean> allPhasesMode = new MutableLiveData<Boolean>() {
        @Override
        public Boolean getValue() {
            // A null in any of the three sources counts as off. Example: fixedMaxMode TRUE gives
            // false, while all three null or FALSE gives true. The result is recomputed on each
            // getValue call, so a reader sees the current switch state.
            return !Boolean.TRUE.equals(fixedTimeMode.getValue()) && !Boolean.TRUE.equals(fixedMaxMode.getValue()) && !Boolean.TRUE.equals(fixedAllMode.getValue());
        }
    };

    public MainViewModel() {
    }

    public MainViewModel(int i) {
    }

    /**
     * Each setter below passes its argument to setValue() on the field with the matching name, except
     * setEnabled, which writes the running flag sequenceActive (enabled stays AlertSoundController's
     * hold-out flag).
     */
    public final void setStep(int i) {
        this.step.setValue(i);
    }

    public final void setAdsRemoved(boolean z) {
        this.adsRemoved.setValue(z);
    }

    public final void setBpEnabled(boolean z) {
        this.bpEnabled.setValue(z);
    }

    @Override
    public final int describeContents() {
        // 0 is the Parcelable value for contents with no special objects such as file descriptors.
        return 0;
    }

    public final void setHelpVisible(boolean z) {
        this.helpVisible.setValue(z);
    }

    public final void setPremium(boolean z) {
        this.premium.setValue(z);
    }

    public final void setTutorialActive(boolean z) {
        this.tutorialActive.setValue(z);
    }

    public final void setEnabled(boolean z) {
        this.sequenceActive.setValue(z);
    }

    // Only the settings teardowns call it (with false): like the stop button, it stops the countdown.
    public final void setTimerActive(boolean z) { setEnabled(z); if (!z) settings.stop(); }
    public final void setButton5Pressed(boolean z) { this.button5Pressed.setValue(z); }
    public final void setStarted(boolean z) { this.started.setValue(z); }
    public final void setStopped(boolean z) { this.stopped.setValue(z); }

    public final void setVisible(boolean z) {
        this.visible.setValue(z);
    }

    public final void setAlertShown(boolean z) {
        this.alertShown.setValue(z);
    }

    public final void setSessionActive(boolean z) {
        this.sessionActive.setValue(z);
    }

    public final void setClicks(boolean z) {
        this.clicks.setValue(z);
    }

    // Sound-set switches 1-4 of the settings screen and of the saved state.
    public final void setMode1Enabled(boolean z) { setClicks(z); }
    /**
     * Switches 1 and 3 go through setClicks and setTimer, while 2 and 4 write counter and tibetan
     * directly; all four end in a plain setValue.
     */
    public final void setMode2Enabled(boolean z) { this.counter.setValue(z); }
    public final void setMode3Enabled(boolean z) { setTimer(z); }
    public final void setMode4Enabled(boolean z) { this.tibetan.setValue(z); }

    public final void setLoading(boolean z) {
        this.loading.setValue(z);
    }

    public final void setLoadingDialog(boolean z) {
        this.loadingDialog.setValue(z);
    }

    public final void setTimer(boolean z) {
        this.timer.setValue(z);
    }

    /**
     * Nothing is written, so a parcel made from this model carries none of its LiveData values.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
    }
}
