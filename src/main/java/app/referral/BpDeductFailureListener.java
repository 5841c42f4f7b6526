/*
 * Handles the failure of a BP deduction task by picking a log message from the readmit code and
 * showing the same short Spanish toast in every case. The readmit value given at construction is
 * the only thing that changes the behavior. It maps to the same action numbers that
 * BpRewardSuccessListener uses on the success path, so both listeners should get the same code for
 * one reward.
 */
package app.referral;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.dorbevik.ReferralsActivity;

/**
 * Logs and reports a failure to deduct BP for a reward.
 */
public final class BpDeductFailureListener implements OnFailureListener {

    /**
     * Selects the log message. Codes 0 to 9 have their own case, and any other value falls to the
     * default, which logs Action 4.
     */
    public final int readmit;

    /**
     * Used only as the Context for the toast, so the toast appears on this activity.
     */
    public final ReferralsActivity activity;

    public BpDeductFailureListener(final ReferralsActivity activity, final int readmit) {
        super();
        this.readmit = readmit;
        this.activity = activity;
    }

    @Override
    public final void onFailure(final Exception ex) {
        // Maps readmit to the logged action number: 9 gives Action 3, 8 gives 8, 7 gives 5, 6
        // gives 9, 5 gives 6, 4 gives 7, 3 gives 10, 2 gives 11 and 1 gives 2. Only the log text
        // differs between cases, and the exception is attached to every log line.
        switch (this.readmit) {
            default: {
                final String[] entries = ReferralsActivity.entries;
                Log.w("BPUpdate", "Error deducting BP for Action 4", ex);
                Toast.makeText(this.activity, "Error al descontar BP", Toast.LENGTH_SHORT).show();
                return;
            }
            case 9: {
                final String[] entries = ReferralsActivity.entries;
                Log.w("BPUpdate", "Error deducting BP for Action 3", ex);
                Toast.makeText(this.activity, "Error al descontar BP", Toast.LENGTH_SHORT).show();
                return;
            }
            case 8: {
                final String[] entries = ReferralsActivity.entries;
                Log.w("BPUpdate", "Error deducting BP for Action 8", ex);
                Toast.makeText(this.activity, "Error al descontar BP", Toast.LENGTH_SHORT).show();
                return;
            }
            case 7: {
                final String[] entries = ReferralsActivity.entries;
                Log.w("BPUpdate", "Error deducting BP for Action 5", ex);
                Toast.makeText(this.activity, "Error al descontar BP", Toast.LENGTH_SHORT).show();
                return;
            }
            case 6: {
                final String[] entries = ReferralsActivity.entries;
                Log.w("BPUpdate", "Error deducting BP for Action 9", ex);
                Toast.makeText(this.activity, "Error al descontar BP", Toast.LENGTH_SHORT).show();
                return;
            }
            case 5: {
                final String[] entries = ReferralsActivity.entries;
                Log.w("BPUpdate", "Error deducting BP for Action 6", ex);
                Toast.makeText(this.activity, "Error al descontar BP", Toast.LENGTH_SHORT).show();
                return;
            }
            case 4: {
                final String[] entries = ReferralsActivity.entries;
                Log.w("BPUpdate", "Error deducting BP for Action 7", ex);
                Toast.makeText(this.activity, "Error al descontar BP", Toast.LENGTH_SHORT).show();
                return;
            }
            case 3: {
                final String[] entries = ReferralsActivity.entries;
                Log.w("BPUpdate", "Error deducting BP for Action 10", ex);
                Toast.makeText(this.activity, "Error al descontar BP", Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                final String[] entries = ReferralsActivity.entries;
                Log.w("BPUpdate", "Error deducting BP for Action 11", ex);
                Toast.makeText(this.activity, "Error al descontar BP", Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: {
                final String[] entries = ReferralsActivity.entries;
                Log.w("BPUpdate", "Error deducting BP for Action 2", ex);
                Toast.makeText(this.activity, "Error al descontar BP", Toast.LENGTH_SHORT).show();
                return;
            }
            case 0: {
                final String[] entries = ReferralsActivity.entries;
                // Code 0 logs without an action number, though the success listener records this
                // code as Action 1.
                Log.w("BPUpdate", "Error deducting BP", ex);
                Toast.makeText(this.activity, "Error al descontar BP", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
