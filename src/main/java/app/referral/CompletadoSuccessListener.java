/*
 * Success callback for a write of the completado field. It logs whether the field was created or
 * updated and saves the value given at construction under completado in the BPPreferences file.
 */
package app.referral;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Confirms the Firestore write succeeded and persists the completado value in SharedPreferences.
 */
public final class CompletadoSuccessListener implements OnSuccessListener {

    public final int readmit;

    public final FirestoreUpdater owner;

    /**
     * The int stored as completado. It is not read from the write result.
     */
    public final int RECOMPENSA6;

    public CompletadoSuccessListener(final FirestoreUpdater owner, final int recompensa6, final int readmit) {
        super();
        this.readmit = readmit;
        this.owner = owner;
        this.RECOMPENSA6 = recompensa6;
    }

    @Override
    public final void onSuccess(final Object o) {
        switch (this.readmit) {
            default: {
                Log.d("Completado", "completado field created successfully");
                // apply writes the preference asynchronously. ReferralsLookupListener stores to
                // the same file and key.
                this.owner.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).edit().putInt("completado", this.RECOMPENSA6).apply();
                return;
            }
            case 0: {
                Log.d("Completado", "completado field updated successfully");
                this.owner.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).edit().putInt("completado", this.RECOMPENSA6).apply();
                return;
            }
        }
    }
}
