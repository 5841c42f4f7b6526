/*
 * Success callback that mirrors a flag into BPPreferences once the task it is attached to
 * succeeds: mode 0 stores it as completadoCLICKS and any other mode as completadoTIME.
 */
package app.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public final class FirestoreSuccessListener2 implements OnSuccessListener {
    public final int mode;
    public final FirestoreUpdater owner;
    public final boolean flag;

    public FirestoreSuccessListener2(FirestoreUpdater owner, boolean flag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void onSuccess(Object obj) {
        int mode = this.mode;
        // The flag is fixed at construction and the task result is ignored, so the stored value is
        // whatever the caller passed, written only on success.
        boolean flag = this.flag;
        FirestoreUpdater owner = this.owner;
        switch (mode) {
            case 0: {
                Log.d("FirestoreUpdater", "completadoCLICKS field updated successfully");
                SharedPreferences pref = owner.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("completadoCLICKS", flag);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
            break;
            }
            default: {
                Log.d("FirestoreUpdater", "completadoTIME field updated successfully");
                SharedPreferences pref = owner.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("completadoTIME", flag);
                editor.apply();
            break;
            }
        }
    }
}
