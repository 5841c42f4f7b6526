/*
 * Runs after a BP deduction succeeds. It records a reward-claimed entry in the activity's
 * rewardLog, logs the action, then reloads the user's balance and the reward list on the activity.
 * The readmit code picks which reward label and RECOMPENSA tag are recorded, and the activity and
 * user are held only to make those calls. Every branch does the same four steps in the same order,
 * so only the two strings and the log number change between cases.
 */
package app.referral;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.dorbevik.ReferralsActivity;

/**
 * Records a 'Recompensa reclamada' event after BP was deducted for a reward, then refreshes the screen.
 */
public final class BpRewardSuccessListener implements OnSuccessListener {

    /**
     * Chooses the recorded reward. Codes 0 to 9 have their own case, and any other value falls to
     * the default, the COPPEL x $20K reward tagged RECOMPENSA4.
     */
    public final int readmit;

    public final ReferralsActivity activity;

    /**
     * Passed unchanged to refreshBalance, so it should be the user whose BP was just deducted.
     */
    public final FirebaseUser user;

    public BpRewardSuccessListener(final ReferralsActivity activity, final FirebaseUser user, final int readmit) {
        super();
        this.readmit = readmit;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onSuccess(final Object o) {
        // Worked example: readmit 6 records MOVISTAR x $5K with tag RECOMPENSA9 and logs Action 9,
        // while readmit 0 records DIA X $50K as RECOMPENSA1. The tag number always equals the
        // logged action number. For codes 1 to 9 and the default it also matches what
        // BpDeductFailureListener logs for the same code.
        switch (this.readmit) {
            default: {
                // The claim is recorded before either refresh, so the entry is already written if
                // a later refresh call throws.
                this.activity.rewardLog.record("COPPEL x $20K", "Recompensa reclamada(RECOMPENSA4)");
                Log.w("BPUpdate", "complete deducting BP for Action 4");
                // The balance is refreshed before the reward list. Both calls run on every path,
                // so a new reward case must keep them.
                this.activity.refreshBalance(this.user);
                this.activity.refreshRewards();
                return;
            }
            case 9: {
                this.activity.rewardLog.record("CARREFOUR x $50K", "Recompensa reclamada(RECOMPENSA3)");
                Log.w("BPUpdate", "complete deducting BP for Action 3");
                this.activity.refreshBalance(this.user);
                this.activity.refreshRewards();
                return;
            }
            case 8: {
                this.activity.rewardLog.record("CLARO X $5K", "Recompensa reclamada(RECOMPENSA8)");
                Log.w("BPUpdate", "complete deducting BP for Action 8");
                this.activity.refreshBalance(this.user);
                this.activity.refreshRewards();
                return;
            }
            case 7: {
                this.activity.rewardLog.record("COPPEL x $50K", "Recompensa reclamada(RECOMPENSA5)");
                Log.w("BPUpdate", "complete deducting BP for Action 5");
                this.activity.refreshBalance(this.user);
                this.activity.refreshRewards();
                return;
            }
            case 6: {
                this.activity.rewardLog.record("MOVISTAR x $5K", "Recompensa reclamada(RECOMPENSA9)");
                Log.w("BPUpdate", "complete deducting BP for Action 9");
                this.activity.refreshBalance(this.user);
                this.activity.refreshRewards();
                return;
            }
            case 5: {
                this.activity.rewardLog.record("RIOT POINTS X 575", "Recompensa reclamada(RECOMPENSA6)");
                Log.w("BPUpdate", "complete deducting BP for Action 6");
                this.activity.refreshBalance(this.user);
                this.activity.refreshRewards();
                return;
            }
            case 4: {
                this.activity.rewardLog.record("GAMES FIFA/WUKONG/MK ( X1 cantidad ) PC PS5", "Recompensa reclamada(RECOMPENSA7)");
                Log.w("BPUpdate", "complete deducting BP for Action 7");
                this.activity.refreshBalance(this.user);
                this.activity.refreshRewards();
                return;
            }
            case 3: {
                this.activity.rewardLog.record("PERSONAL x $5K", "Recompensa reclamada(RECOMPENSA10)");
                Log.w("BPUpdate", "complete deducting BP for Action 10");
                this.activity.refreshBalance(this.user);
                this.activity.refreshRewards();
                return;
            }
            case 2: {
                this.activity.rewardLog.record("TUENTI x $5K", "Recompensa reclamada(RECOMPENSA11)");
                Log.w("BPUpdate", "complete deducting BP for Action 11");
                this.activity.refreshBalance(this.user);
                this.activity.refreshRewards();
                return;
            }
            case 1: {
                this.activity.rewardLog.record("CARREFOUR x $25K", "Recompensa reclamada(RECOMPENSA2)");
                Log.w("BPUpdate", "complete deducting BP for Action 2");
                this.activity.refreshBalance(this.user);
                this.activity.refreshRewards();
                return;
            }
            case 0: {
                this.activity.rewardLog.record("DIA X $50K", "Recompensa reclamada(RECOMPENSA1)");
                Log.w("BPUpdate", "complete deducting BP for Action 1");
                this.activity.refreshBalance(this.user);
                this.activity.refreshRewards();
                return;
            }
        }
    }
}
