/*
 * Handles a finished Task in one of three ways, chosen by kind. Kind 0 treats the task as a
 * sign-in result. On success it updates the screen and starts several separate Firestore reads for
 * the user, each finishing in its own listener, then schedules a screen refresh two seconds later.
 * On failure it shows a message and updates the UI with no user. Kind 1 treats completion as a
 * sign-out: it clears stored timers, counters, flags and referral data, then schedules a refresh.
 * Any other kind passes the task's outcome on to a coroutine continuation held in target.
 */
package app.referral;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dorbevik.R;
import com.dorbevik.ReferralsActivity;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class AuthResultListener implements OnCompleteListener {
    /**
     * Also decides what target must be: a ReferralsActivity for 0 and 1, and a
     * CancellableContinuation for any other value, or the casts in onComplete fail.
     */
    public final int kind;
    public final Object target;
    public AuthResultListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 0:
            if (task.isSuccessful()) {
                Log.d("GoogleSignIn", "signInWithCredential: success");
                ReferralsActivity activity = (ReferralsActivity) target;

                String msgSesionIniciada = activity.getString(R.string.Sesión_iniciada_correctamente_);
                Toast.makeText(activity.getApplicationContext(), msgSesionIniciada, Toast.LENGTH_SHORT).show();

                // Even after a successful task there may be no current user, in which case only a
                // warning is logged and nothing else runs.
                FirebaseUser user = activity.auth.getCurrentUser();
                if (user != null) {
                    // Log user information
                    Log.d("GoogleSignIn", "User is authenticated, UID: " + user.getUid());
                    // Update UI
                    Log.d("GoogleSignIn", "Calling updateUI...");
                    ReferralsActivity.updateUI(activity, user);
                    Log.d("GoogleSignIn", "updateUI called successfully.");

                    // Initialize BP field
                    Log.d("GoogleSignIn", "Calling initializeBPField...");
                    String userId = user.getUid();
                    DocumentReference userFieldDoc =
                            FirebaseFirestore.getInstance().collection("users").document(userId).collection("bp").document("bpId");
                    // AccountCompleteListener receives the same document reference together with
                    // the read result.
                    userFieldDoc.get().addOnCompleteListener(new AccountCompleteListener(2, activity, userFieldDoc));
                    Log.d("GoogleSignIn", "initializeBPField called successfully.");

                    // Verify and handle user data
                    Log.d("GoogleSignIn", "Calling verifyAndHandleUserData...");

                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    String userIdField = user.getUid();

                    Log.d("Firestore", "Starting verification for user ID: " + userIdField);

                    DocumentReference userDocRef = db.collection("users").document(userIdField);

                    // This read and the others below run at the same time; their listeners can
                    // finish in any order, relative to each other and to the delayed refresh.
                    userDocRef.get().addOnCompleteListener(new ReferralsLookupListener(activity, userIdField, 1));
                    Log.d("GoogleSignIn", "verifyAndHandleUserData called successfully.");

                    // Verify and handle bp field
                    Log.d("GoogleSignIn", "Calling verifyAndHandleBp...");
                    activity.refreshBalance(user);
                    Log.d("GoogleSignIn", "verifyAndHandleBp called successfully.");

                    // Save referral link
                    Log.d("GoogleSignIn", "Calling saveReferralLink...");
                    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    String userIdLink = user.getUid();
                    firestore.collection("users")
                            .document(userIdLink)
                            .get()
                            .addOnCompleteListener(new TaskCompleteListener(activity, firestore, userIdLink, 1));
                    Log.d("GoogleSignIn", "saveReferralLink called successfully.");

                    activity.rewardUpdater.checkUserData();

                    // The refresh is not linked to the Firestore reads above, which may still be
                    // pending when it runs.
                    new Handler().postDelayed(new RefreshScreenRunnable(this, 26), 2000);
                } else {
                    Log.w("GoogleSignIn", "User is null after successful signInWithCredential.");
                }
            } else {
                // The exception is logged together with the warning; the message and the null-user
                // UI update follow.
                Log.w("GoogleSignIn", "signInWithCredential: failure", task.getException());

                ReferralsActivity activity = (ReferralsActivity) target;

                String msgFalloInicioDeSesion = activity.getString(R.string.Fallo_inicio_de_sesión);
                Toast.makeText(activity.getApplicationContext(), msgFalloInicioDeSesion, Toast.LENGTH_SHORT).show();

                // Called with a null user, so the UI is updated without an account.
                ReferralsActivity.updateUI(activity, null);
            }
            // ---------- Logout success ----------
            break;
            case 1:
            {
                // Resets per-user state in the activity's helpers and in several preference files.
                // Each edit is committed on its own by apply, so the writes do not form one atomic
                // change.
                ReferralsActivity activity = (ReferralsActivity) target;

                activity.timerManager.resetTime();
                activity.timerManager.resetElapsed();
                activity.counterStore.saveButtonState(10, 0);
                activity.counterStore.saveButtonState(11, 0);

                activity.counterStore.saveNumberPickValue(10, 0);
                activity.counterStore.saveNumberPickValue(11, 0);

                activity.adManager.resetCounter();

                // set the startTime24H stored in SharedPreferences to null
                activity.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE)
                        .edit()
                        .remove("startTime24H")
                        .apply();

                // set the startTime30M stored in SharedPreferences to null
                activity.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE)
                        .edit()
                        .remove("startTime30M")
                        .apply();

                // Delete saved referral id
                activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                        .edit()
                        .remove("savedReferralId") // Clear saved referral
                        .apply();

                // These referral keys in AppPrefs are removed rather than set to zero, so later
                // reads get whatever default the reader supplies.
                activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                        .edit()
                        .remove("ownerClavel")
                        .apply();

                activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                        .edit()
                        .remove("miClavel")
                        .apply();

                activity.updateProgress(0.0);

                // set complete103Clicks to 0
                activity.getSharedPreferences("complete103", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("complete103Clicks", 0)
                        .apply();

                // Reset the stop18m counter
                activity.getSharedPreferences("stop18", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("stop18m", 0)
                        .apply();


                // Sets the completion flags kept by the reward updater, the ad manager and the
                // timer manager back to false.
                activity.rewardUpdater.setCallsCompleted(false);
                activity.adManager.setClickCompleted(false);
                activity.timerManager.saveCompleted(false);

                // Reset the 18timePassed flag
                activity.getSharedPreferences("DayCounterPrefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("18timePassed", false)
                        .apply();

                // Notify the user of the successful sign-out
                String msgSesionCerrada = activity.getString(R.string.Sesión_cerrada_correctamente_);
                Toast.makeText(activity.getApplicationContext(), msgSesionCerrada, Toast.LENGTH_SHORT).show();

                // The same two-second delayed refresh as the sign-in path, with its own argument.
                new Handler().postDelayed(new RefreshScreenRunnable(this, 27), 2000);
            }
            // ---------- End logout success ----------
            break;
            // Passes a Task's outcome on to a coroutine. An exception takes precedence over
            // cancellation, and the result is used only when there is neither.
            default:
            Exception exception = task.getException();
            // For example, a task that failed with an exception resumes the continuation with a
            // failure result that wraps it; a cancelled task with no exception cancels the
            // continuation with no cause.
            if (exception != null) {
                ((CancellableContinuation) target).resumeWith(ResultKt.createFailure(exception));
            } else if (task.isCanceled()) {
                ((CancellableContinuation) target).cancel(null);
            } else {
                ((CancellableContinuation) target).resumeWith(task.getResult());
            }
            break;
        }
    }



}
