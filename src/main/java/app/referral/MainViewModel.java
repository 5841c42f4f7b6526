package app.referral;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.e0_2;

import parcel.ParcelCreator;

/**
 * Holds the fragment's UI state. It is Parcelable, but describeContents returns 0 and
 * writeToParcel writes nothing, so no field value travels in a parcel.
 */
public final class MainViewModel extends androidx.lifecycle.z0_2 implements Parcelable {

    public static final Parcelable.Creator<MainViewModel> CREATOR = new ParcelCreator(19);

    public BreathSession session;
    public TimerController timerController;
    public final e0_2 clicks = new e0_2();
    public final e0_2 loading = new e0_2();
    public final e0_2 loadingDialog = new e0_2();
    public final e0_2 timer = new e0_2();
    public final e0_2 message = new e0_2();
    public final e0_2 visible = new e0_2(Boolean.TRUE);
    public final e0_2 enabled = new e0_2(Boolean.FALSE);
    public final e0_2 title = new e0_2();
    public final e0_2 subtitle = new e0_2();
    public final e0_2 selectedItem = new e0_2();
    public final e0_2 adsRemoved = new e0_2(Boolean.FALSE);
    public final e0_2 bpEnabled = new e0_2(Boolean.FALSE);
    public final e0_2 helpVisible = new e0_2(Boolean.FALSE);
    public final e0_2 premium = new e0_2(Boolean.FALSE);
    public final e0_2 errorShown = new e0_2(Boolean.FALSE);
    public final e0_2 tutorialActive = new e0_2(Boolean.FALSE);
    public final e0_2 notified = new e0_2(Boolean.FALSE);
    public final e0_2 pending = new e0_2();

    // Valores creados sin guardar referencia
    {
        new e0_2(Boolean.TRUE);
        new e0_2();
        new e0_2();
    }

    public final e0_2 dailyCount = new e0_2(3);
    public final e0_2 remainingCount = new e0_2(3);
    public final e0_2 shownCount = new e0_2(3);
    public final e0_2 maxClicks = new e0_2(3);
    public final e0_2 sequenceCount = new e0_2(3);
    public final e0_2 pageSize = new e0_2(10);

    // Valor creado sin guardar referencia
    {
        new e0_2(0);
    }

    public final e0_2 sessionActive = new e0_2(Boolean.FALSE);

    // Valor creado sin guardar referencia
    {
        new e0_2(Boolean.FALSE);
    }

    public final e0_2 timeAdded = new e0_2(Boolean.FALSE);
    public final e0_2 dialogShown = new e0_2(Boolean.FALSE);
    public final e0_2 alertShown = new e0_2(Boolean.FALSE);
    public final e0_2 pendingAction = new e0_2();
    public final e0_2 selected = new e0_2();

    // Valores creados sin guardar referencia
    {
        new e0_2();
        new e0_2(0);
        new e0_2(0);
    }

    public final e0_2 step = new e0_2();
    public final e0_2 lastResult = new e0_2();
    public final e0_2 counter = new e0_2();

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
     * Each setter below passes its argument to l() on the field with the matching name.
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
        this.enabled.l(z);
    }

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
