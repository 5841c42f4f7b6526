/*
 * Rebuilds a MainViewModel from a parcel by ignoring its contents.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.referral.MainViewModel;

/**
 * MainViewModel.CREATOR. The view model writes nothing to the parcel, so a fresh one is read back.
 */
public final class ParcelCreator implements Parcelable.Creator<MainViewModel> {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public MainViewModel createFromParcel(Parcel source) {
        // Consumes no bytes of source, so the result always has a new view model's initial values.
        return new MainViewModel();
    }

    @Override
    public MainViewModel[] newArray(int size) {
        // Elements start null.
        return new MainViewModel[size];
    }
}
