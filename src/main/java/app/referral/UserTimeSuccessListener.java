/*
 * Writes one debug log line when a BPuserstime write succeeds and picks the message by kind; it
 * changes no state.
 */
package app.referral;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success callback of the BPuserstime transactions; it only logs (pairs with FailureLogger 4/6).
 * Kind 1: the daily challenge's timestamp; other kinds: the timestamp moved back on joining a referrer.
 */
public final class UserTimeSuccessListener implements OnSuccessListener<Object> {
    public final int kind;

    public UserTimeSuccessListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        // Only kind 1 gets the plain message; every other value gets the modified-time message.
        if (kind == 1) {
            Log.d("BPUserTimeUpdate", "BPuserstime updated");
        } else {
            Log.d("BPUserTimeUpdate", "BPuserstime updated with modified time");
        }
    }
}
