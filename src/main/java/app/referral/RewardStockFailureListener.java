/*
 * Handles a failed document read during a reward stock check. It logs the error with the reward
 * field name, shows a short toast in the FirestoreUpdater's context, and then passes the same
 * exception to the wrapped callback so the caller still sees the failure.
 */
package app.referral;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public final class RewardStockFailureListener implements OnFailureListener {
    public final FirestoreUpdater manager;
    public final String rewardField;
    public final OnFailureListener callback;

    public RewardStockFailureListener(FirestoreUpdater manager, String rewardField, OnFailureListener callback) {
        this.manager = manager;
        this.rewardField = rewardField;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception e) {
        Log.e("RewardTransaction", "Failed to retrieve document for reward field: " + rewardField, e);
        Toast.makeText(manager.context, "Error en la verificación de stock", Toast.LENGTH_SHORT).show();
        callback.onFailure(e);
    }
}
