/*
 * onCreate builds the binding, the managers and the sign-in prompt, and gives each view a
 * ReferralClickListener with its action number. It then starts the subscription check, the
 * users/{uid} listener, the first UI pass, the balance read and the reward images. updateUI is
 * static and takes the activity so the listeners can redraw from outside. It reads only the
 * AppPrefs and BPPreferences files, which the Firestore reads here fill (referralsCount, BP,
 * miClavel). Account deletion is driven by deletionPending: refreshScreen asks whether to go on,
 * and loadReferrals then leads to the final confirmation.
 */
package com.dorbevik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Random;

import app.ads.billing.SubscriptionManager;
import app.referral.AdManager;
import app.referral.AppDatabaseHelper;
import app.referral.AuthResultListener;
import app.referral.BpSuccessListener2;
import app.referral.DismissListener;
import app.referral.DocumentCompleteListener;
import app.referral.FailureLogger;
import app.referral.FirestoreUpdater;
import app.referral.MainViewModel;
import app.referral.ReferralActionTask;
import app.referral.ReferralClickListener;
import app.referral.ReferralDialogClickListener;
import app.referral.ReferralHelpCallback;
import app.referral.SaveReferralListener;
import app.referral.SubscriptionListener;
import app.referral.TaskCompleteListener;
import app.referral.TimerManager;
import app.referral.ToolTipRunnable;
import databinding.ReferralsBinding;
import permissions.PermissionChecker;

/**
 * The referrals screen, opened by the main screen's account button: Google sign-in and the account
 * dialog, the user's referral code and link, joining a referrer, the BP balance, the three daily
 * goals, the rewards with their images, and the remove-ads subscription. Every view gets a
 * ReferralClickListener with its action; the listeners in app.referral do the work through the
 * members below.
 */
public class ReferralsActivity extends AppCompatActivity {

    // Per reward image i: the Firestore document (collection/document) holding its "url", the
    // ImagePrefs key of the last url downloaded, and the file in getFilesDir() that keeps it.
    public static final String[] paths = new String[11];
    public static final String[] prefKeys = new String[11];
    public static final String[] fileNames = new String[11];

    // Read by the listeners and not used further.
    public static final String[] entries = new String[0];
    public static final String[] referralIds = new String[0];

    static {
        // Index i names reward i+1, so index 0 gives images/recompensa1, imageUrl_recompensa1 and
        // recompensa1.img. binding.rewards must hold 11 views, because onCreate indexes
        // REWARD_ACTIONS by it and refreshRewards asks for one view per path.
        for (int i = 0; i < 11; i++) {
            paths[i] = "images/recompensa" + (i + 1);
            prefKeys[i] = "imageUrl_recompensa" + (i + 1);
            fileNames[i] = "recompensa" + (i + 1) + ".img";
        }
    }

    // ReferralClickListener action of the image of recompensa1 .. recompensa11.
    private static final int[] REWARD_ACTIONS = {20, 21, 22, 23, 1, 2, 3, 4, 5, 6, 7};

    // Characters of a new referral code, which ends the link after "/user/".
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    public ReferralsBinding binding;
    public FirebaseAuth auth;
    public SubscriptionManager subscriptionManager;
    public AlertDialog signInPrompt;
    public FirestoreUpdater rewardUpdater;
    public RewardLog rewardLog;
    /**
     * Also passed to TimerManager; updateUI reads button state 11 from it.
     */
    public AppDatabaseHelper counterStore;
    public TimerManager timerManager;
    /**
     * Its getCounter feeds the ads goal in updateUI.
     */
    public AdManager adManager;
    // Set while the user is deleting the account (from "Eliminar" until the data is gone or the
    // user cancels).
    public boolean deletionPending;
    /**
     * Picks each character of an 8-character code from 32 characters, which gives 32^8 codes,
     * about 1.1 trillion.
     */
    public Random codeRandom = new Random();
    /**
     * Non-null exactly while the users/{uid} snapshot listener is attached; listenSubscription,
     * leaveReferral and onDestroy keep this true.
     */
    private ListenerRegistration subscriptionRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ReferralsBinding.inflate(getLayoutInflater());
        // The binding becomes the content before any view is read; updateUI and every listener
        // below go through binding.
        setContentView(binding.getRoot());
        auth = FirebaseAuth.getInstance();
        // Scoped to this activity, so this is a different instance from MainActivity's.
        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        counterStore = new AppDatabaseHelper(this);
        // Built in dependency order: TimerManager needs the view model and counterStore, and
        // AdManager needs TimerManager.
        timerManager = new TimerManager(this, viewModel, counterStore);
        adManager = new AdManager(this, timerManager);
        rewardUpdater = new FirestoreUpdater(this);
        rewardLog = new RewardLog();
        subscriptionManager = new SubscriptionManager(this, viewModel);
        // Built once here and reused. Aceptar starts Google sign-in, and Cancelar is handled by
        // DismissListener 0.
        signInPrompt = new AlertDialog.Builder(this)
                .setTitle(R.string.referrals_sign_in)
                .setMessage(R.string.referrals_sign_in_prompt)
                .setPositiveButton(R.string.Aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signInWithGoogle();
                    }
                })
                .setNegativeButton("Cancelar", new DismissListener(0))
                .create();

        binding.removeAdsButton.setOnClickListener(new ReferralClickListener(this, 0));
        // Reward view i gets REWARD_ACTIONS[i], so the first four images take actions 20 to 23 and
        // the other seven take 1 to 7.
        for (int i = 0; i < binding.rewards.length; i++) {
            binding.rewards[i].setOnClickListener(new ReferralClickListener(this, REWARD_ACTIONS[i]));
        }
        binding.goalTime.setOnClickListener(new ReferralClickListener(this, 8));
        binding.goalAds.setOnClickListener(new ReferralClickListener(this, 9));
        binding.goalNotifications.setOnClickListener(new ReferralClickListener(this, 10));
        binding.shareButton.setOnClickListener(new ReferralClickListener(this, 11));
        binding.backButton.setOnClickListener(new ReferralClickListener(this, 12));
        binding.joinButton.setOnClickListener(new ReferralClickListener(this, 13));
        binding.linkInput.setOnClickListener(new ReferralClickListener(this, 14));
        binding.helpButton.setOnClickListener(new ReferralClickListener(this, 15));
        // The sign-in view and the account view share action 16; updateUI shows only one of them
        // at a time.
        binding.signInView.setOnClickListener(new ReferralClickListener(this, 16));
        binding.accountView.setOnClickListener(new ReferralClickListener(this, 16));
        binding.codePrompt.setOnClickListener(new ReferralClickListener(this, 17));
        binding.progressPrompt.setOnClickListener(new ReferralClickListener(this, 18));
        binding.rewardsPrompt.setOnClickListener(new ReferralClickListener(this, 19));

        // The subscription's state: the owned purchases, and the token kept in users/{uid}.
        subscriptionManager.checkSubscriptionStatus();
        FirebaseUser user = auth.getCurrentUser();
        // Attaches nothing while signed out; refreshScreen tries again after a later sign-in.
        listenSubscription(user);

        updateUI(this, user);
        // The balance needs a uid, so it is read only when a user is signed in; the reward images
        // do not depend on the user.
        if (user != null) {
            refreshBalance(user);
        }
        refreshRewards();
        // The help tour: the sign-in bubble while signed out (then the share bubble), else the
        // share bubble.
        if (getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getBoolean("showHelpTooltips", true)) {
            // Runs 700 ms later on the UI thread through the root view. showHelpTooltips defaults
            // to true, so the tour shows while the preference is absent.
            binding.getRoot().postDelayed(new ToolTipRunnable(this, user == null ? 0 : 1), 700);
        }
    }

    /** Follows users/{uid}.subscriptionToken (SubscriptionListener) while a user is signed in. */
    private void listenSubscription(FirebaseUser user) {
        // The registration check stops repeated calls from adding a second listener, and a null
        // user attaches nothing.
        if (user != null && subscriptionRegistration == null) {
            subscriptionRegistration = FirebaseFirestore.getInstance().collection("users").document(user.getUid())
                    .addSnapshotListener(new SubscriptionListener(subscriptionManager));
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops snapshot callbacks from reaching a destroyed activity.
        if (subscriptionRegistration != null) {
            subscriptionRegistration.remove();
            subscriptionRegistration = null;
        }
        super.onDestroy();
    }

    /** Shows the signed-in or signed-out state, the code, referrals, BP and the daily goals. */
    public static void updateUI(ReferralsActivity activity, FirebaseUser user) {
        ReferralsBinding binding = activity.binding;
        boolean signedIn = user != null;
        // Signed-in views and signed-out views always take opposite visibilities.
        int shownSignedIn = signedIn ? View.VISIBLE : View.GONE;
        int shownSignedOut = signedIn ? View.GONE : View.VISIBLE;
        binding.signInView.setVisibility(shownSignedOut);
        binding.codePrompt.setVisibility(shownSignedOut);
        binding.progressPrompt.setVisibility(shownSignedOut);
        binding.rewardsPrompt.setVisibility(shownSignedOut);
        binding.accountView.setVisibility(shownSignedIn);
        binding.bpLabel.setVisibility(shownSignedIn);
        binding.linkInput.setVisibility(shownSignedIn);
        // Everything shown comes from local preferences, that is, the last values the Firestore
        // reads stored, not a live read.
        SharedPreferences appPrefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
        if (signedIn) {
            binding.accountView.setText(user.getDisplayName() + "\n" + user.getEmail());
            binding.codeView.setText(appPrefs.getString("miClavel", ""));
            binding.referralsCountView.setText("Referidos: " + bpPrefs.getInt("referralsCount", 0));
            // The last BP stored by showBpTotal is shown with three decimals, so 1.5 shows as
            // 1.500.
            binding.linkInput.setText(new DecimalFormat("0.000").format(bpPrefs.getFloat("BP", 0f)));
        } else {
            // Signed out, these three texts are cleared, and the balance and linkInput views are
            // hidden by the visibility step above.
            binding.accountView.setText("");
            binding.codeView.setText("");
            binding.referralsCountView.setText("");
        }
        // The three goals are tested as the goal tiles' clicks test them.
        boolean joined = signedIn && appPrefs.getString("ownerClavel", null) != null;
        boolean dayDone = activity.getSessionState() == 1;
        // Each goal needs a signed-in user with an ownerClavel in AppPrefs. A completed day
        // (completado 1) then marks the goal met without its own test.
        boolean timeGoal = joined && (dayDone || activity.counterStore.getButtonState(11) == 1);
        boolean adsGoal = joined && (dayDone || activity.adManager.getCounter() >= 103);
        boolean permissionGoal = joined && (dayDone || PermissionChecker.isGranted(activity));
        // Met goals are colored teal_200 and unmet goals grey.
        int met = ContextCompat.getColor(activity, R.color.teal_200);
        int notMet = ContextCompat.getColor(activity, R.color.grey);
        binding.goalTime.setBackgroundColor(timeGoal ? met : notMet);
        binding.goalAds.setBackgroundColor(adsGoal ? met : notMet);
        binding.goalNotifications.setBackgroundColor(permissionGoal ? met : notMet);
        // Progress is the share of goals met: two of three gives 66.67, which updateProgress
        // rounds to 67%.
        activity.updateProgress(((timeGoal ? 1 : 0) + (adsGoal ? 1 : 0) + (permissionGoal ? 1 : 0)) * 100.0 / 3);
    }

    /** Deletes every document of users/{uid}/{subcollection}. */
    public static void deleteSubcollection(String uid, final String subcollection) {
        // Reads the whole subcollection once and deletes each document with its own call. A failed
        // read deletes nothing and is only logged.
        FirebaseFirestore.getInstance().collection("users").document(uid).collection(subcollection).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (!task.isSuccessful()) {
                            Log.w("deleteDataFromFirestore", "Error al leer la subcolección " + subcollection, task.getException());
                            return;
                        }
                        // An empty subcollection issues no deletes. Each document gets its own
                        // success and failure listener, so one failed delete does not stop the
                        // others.
                        for (final QueryDocumentSnapshot document : task.getResult()) {
                            document.getReference().delete()
                                    .addOnSuccessListener(new BpSuccessListener2(3, subcollection, document))
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            Log.w("deleteDataFromFirestore", "Error al eliminar documento en subcolección: " + subcollection + "/" + document.getId(), e);
                                        }
                                    });
                        }
                    }
                });
    }

    /** After the sign-in bubble: the share bubble, once the first bubble has gone. */
    public static void showNextHelp(ReferralsActivity activity) {
        // Posted on the root view, so it runs on the UI thread 500 ms after this call.
        activity.binding.getRoot().postDelayed(new ToolTipRunnable(activity, 1), 500);
    }

    /** The share bubble (ReferralHelpCallback applies its conditions). */
    public static void showToolTip(ReferralsActivity activity) {
        // Calls ReferralHelpCallback kind 1 directly, with no delay.
        new ReferralHelpCallback(activity, 1).onFinish();
    }

    public void showLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the indicator takes no space while hidden.
        binding.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** Runs a ReferralActionTask or a dialog step on the UI thread. */
    public void runAction(Runnable action) {
        // runOnUiThread runs the action at once when called on the UI thread and posts it
        // otherwise.
        runOnUiThread(action);
    }

    /** 1 once the day's challenge is complete ("completado", written from users/{uid}). */
    public int getSessionState() {
        // Any value other than 1, including the default 0 when the key is missing, counts as not
        // complete.
        return getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).getInt("completado", 0);
    }

    /** Google sign-in; the account's token then signs in to Firebase (AuthResultListener kind 0). */
    public void signInWithGoogle() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // The sign-in intent's account picker, which returns the chosen account.
        GoogleSignInStandIn.signIn(this, options).addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                // A failed Google sign-in goes straight to AuthResultListener kind 0 with the
                // failed task and skips the Firebase step.
                if (!task.isSuccessful()) {
                    new AuthResultListener(ReferralsActivity.this, 0).onComplete(task);
                    return;
                }
                // The Google ID token becomes a Firebase credential with no access token. Because
                // the listener is registered with the activity, it is removed when the activity
                // stops.
                auth.signInWithCredential(GoogleAuthProvider.getCredential(task.getResult().getIdToken(), null))
                        .addOnCompleteListener(ReferralsActivity.this, new AuthResultListener(ReferralsActivity.this, 0));
            }
        });
    }

    public void setReferralState(boolean pending) {
        deletionPending = pending;
    }

    /**
     * Shows the screen in its current state. While an account deletion is pending, asks to go on:
     * "Sí" (ReferralDialogClickListener 0) reloads the code and referrals and then asks for the
     * final confirmation; "No" (1) cancels.
     */
    public void refreshScreen() {
        FirebaseUser user = auth.getCurrentUser();
        // Redraws first, then re-attaches the users/{uid} listener that a sign-in makes possible
        // or that leaveReferral removed.
        updateUI(this, user);
        listenSubscription(user);
        if (user != null) {
            refreshBalance(user);
        }
        // A signed-out user or a finishing activity shows no dialog, even while a deletion is
        // pending.
        if (deletionPending && user != null && !isFinishing()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.referrals_delete_title)
                    .setMessage(R.string.referrals_delete_message)
                    .setPositiveButton(R.string.Sí, new ReferralDialogClickListener(this, 0))
                    .setNegativeButton(R.string.No, new ReferralDialogClickListener(this, 1))
                    .create();
            // Not cancelable, so the user has to choose Sí or No.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /** Signs out of Firebase and Google; AuthResultListener kind 1 then resets the local state. */
    public void leaveReferral() {
        // Signs out of Firebase first, so the updateUI below already sees no user.
        auth.signOut();
        GoogleSignInStandIn.signOut(this);
        // The users/{uid} listener belongs to the old user and is removed; refreshScreen attaches
        // a new one after the next sign-in.
        if (subscriptionRegistration != null) {
            subscriptionRegistration.remove();
            subscriptionRegistration = null;
        }
        updateUI(this, null);
        // Tasks.forResult gives an already-completed task, so AuthResultListener kind 1 runs
        // through the normal listener path on the main thread, scoped to this activity.
        Tasks.forResult(null).addOnCompleteListener(this, new AuthResultListener(this, 1));
    }

    /** Reads the user's code from users/{uid}, or creates one (TaskCompleteListener kind 1). */
    public void loadClavel() {
        FirebaseUser user = auth.getCurrentUser();
        // No user means nothing is read and no callback runs.
        if (user == null) {
            return;
        }
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection("users").document(user.getUid()).get()
                .addOnCompleteListener(new TaskCompleteListener(this, firestore, user.getUid(), 1));
    }

    /**
     * Counts the user's referrals (users/{uid}/referrals). While a deletion is pending, the final
     * confirmation (ReferralActionTask 0) follows the reload.
     */
    public void loadReferrals() {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            return;
        }
        // The loading indicator shows only on the deletion path.
        if (deletionPending) {
            showLoading(true);
        }
        FirebaseFirestore.getInstance().collection("users").document(user.getUid()).collection("referrals").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            int count = task.getResult().size();
                            // The count is stored for later updateUI passes and also shown at
                            // once.
                            getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).edit().putInt("referralsCount", count).apply();
                            binding.referralsCountView.setText("Referidos: " + count);
                        } else {
                            Log.w("ReferralsActivity", "Error getting referrals", task.getException());
                        }
                        // The confirmation follows even when the count read fails, so a failed
                        // read does not block the deletion.
                        if (deletionPending) {
                            runAction(new ReferralActionTask(ReferralsActivity.this, 0));
                        }
                    }
                });
    }

    /** A new code: clavel/{code} is checked, and a taken code makes SaveReferralListener try again. */
    public void createReferralCode(FirebaseFirestore firestore, String uid) {
        StringBuilder code = new StringBuilder();
        // Eight draws, each from 32 characters. The code counts as the user's only after
        // SaveReferralListener has checked clavel/{code}.
        for (int i = 0; i < 8; i++) {
            code.append(CODE_CHARS.charAt(codeRandom.nextInt(CODE_CHARS.length())));
        }
        DocumentReference reference = firestore.collection("clavel").document(code.toString());
        reference.get().addOnCompleteListener(new SaveReferralListener(this, firestore, uid, reference, code.toString()));
    }

    /** Stores the user's own code (AppPrefs "miClavel") and shows it. */
    public void applyReferralCode(String code) {
        // apply() writes the preference asynchronously; the view is set from the argument, not
        // from the stored value.
        getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putString("miClavel", code).apply();
        binding.codeView.setText(code);
    }

    /** The BP the user can spend (own BP plus BPusers): kept as the local "BP" and shown. */
    public void showBpTotal(double total) {
        // Stored as a float, which keeps about seven significant digits; 1.025 is kept as the
        // nearest float and still shows as 1.025.
        getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).edit().putFloat("BP", (float) total).apply();
        binding.linkInput.setText(new DecimalFormat("0.000").format(total));
    }

    /** Reads the own BP (bp/bpId) and then BPusers (TaskCompleteListener default shows the sum). */
    public void refreshBalance(FirebaseUser user) {
        if (user == null) {
            return;
        }
        final DocumentReference userDocument = FirebaseFirestore.getInstance().collection("users").document(user.getUid());
        // One-element arrays let the anonymous listener and TaskCompleteListener fill in values
        // after this method returns.
        final double[] bpUsers = {0.0};
        final double[] ownBp = {0.0};
        userDocument.collection("bp").document("bpId").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // A failed read, a missing document or a missing BP field leaves ownBp at 0.0.
                if (task.isSuccessful() && task.getResult().exists()) {
                    Double bp = task.getResult().getDouble("BP");
                    if (bp != null) {
                        ownBp[0] = bp;
                    }
                } else {
                    Log.w("Firestore", "El documento 'bpId' no se pudo leer", task.getException());
                }
                // BPusers is read only after the own BP read completes, success or failure, so
                // TaskCompleteListener kind 2 always sees the final ownBp.
                userDocument.collection("BPreferrals").document("BPusers").get()
                        .addOnCompleteListener(new TaskCompleteListener(ReferralsActivity.this, bpUsers, ownBp, 2));
            }
        });
    }

    /** Shows each reward's kept image and checks its address in Firestore (DocumentCompleteListener kind 1). */
    public void refreshRewards() {
        SharedPreferences imagePrefs = getSharedPreferences("ImagePrefs", Context.MODE_PRIVATE);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        for (int i = 0; i < paths.length; i++) {
            File file = new File(getFilesDir(), fileNames[i]);
            // The kept file is shown first, so images appear before Firestore answers; a missing
            // or undecodable file leaves the view as it was.
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    getImageView(i).setImageBitmap(bitmap);
                }
            }
            // Splits into collection and document: images/recompensa3 gives collection images and
            // document recompensa3.
            String[] path = paths[i].split("/");
            // Eleven independent reads, each with its own listener that gets the index i.
            firestore.collection(path[0]).document(path[1]).get()
                    .addOnCompleteListener(new DocumentCompleteListener(this, imagePrefs, i));
        }
    }

    public void updateProgress(double percent) {
        // Math.round returns a long that is cast to int, so 33.333 becomes 33.
        int value = (int) Math.round(percent);
        binding.progressBar.setProgress(value);
        binding.progressText.setText(value + "%");
    }

    public ImageView getImageView(int index) {
        // An out-of-range index gives null, so callers must check the result before using it.
        return index >= 0 && index < binding.rewards.length ? binding.rewards[index] : null;
    }

    /**
     * Records a claimed reward for the follow-up by mail ("Nos comunicaremos por mail para
     * verificación"): a document in the "mail" collection with the user, the reward and the subject.
     */
    public static final class RewardLog {
        public void record(String reward, String subject) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // Nothing is recorded while no user is signed in.
            if (user == null) {
                return;
            }
            HashMap hashMap = new HashMap();
            hashMap.put("uid", user.getUid());
            hashMap.put("email", user.getEmail());
            hashMap.put("name", user.getDisplayName());
            hashMap.put("reward", reward);
            hashMap.put("subject", subject);
            hashMap.put("createdAt", FieldValue.serverTimestamp());
            // document() with no id makes Firestore generate one, so every claim is a separate
            // document; a failure is only logged by FailureLogger 14.
            FirebaseFirestore.getInstance().collection("mail").document().set(hashMap).addOnFailureListener(new FailureLogger(14));
        }
    }
}
