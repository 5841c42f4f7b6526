/*
 * Robolectric tests of the refusal paths of ReferralsActivity: a failed sign-in, malformed or
 * wrong referral links, rewards refused for lack of sign-in, referrer, balance or stock, a taken
 * code drawn again, and a deletion that is cancelled. The tests reuse ReferralsScreenTest's static
 * helpers (open, signIn, put, doc, press, idle, latest). They drive the screen by clicking bound
 * views and dialog buttons. They then read the latest toast, the "AppPrefs", "TimerMain" and
 * "BPPreferences" preferences and Firestore documents. setUp clears Firestore and both sign-ins
 * before each test, and tearDown puts back the GoogleSignInStandIn email that some tests change.
 */
package com.dorbevik;

import static com.dorbevik.ReferralsScreenTest.doc;
import static com.dorbevik.ReferralsScreenTest.idle;
import static com.dorbevik.ReferralsScreenTest.latest;
import static com.dorbevik.ReferralsScreenTest.open;
import static com.dorbevik.ReferralsScreenTest.press;
import static com.dorbevik.ReferralsScreenTest.put;
import static com.dorbevik.ReferralsScreenTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** The rules the referrals screen's jobs rest on: sign-in failure, links, BP and stock, codes, cancelling a deletion. */
@RunWith(RobolectricTestRunner.class)
public class ReferralsRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Firestore, FirebaseAuth and GoogleSignInStandIn state outlives a test in this JVM, so a
        // user signed in by one test would otherwise already be present in the next.
        FirebaseFirestore.reset();
        FirebaseAuth.getInstance().signOut();
        GoogleSignInStandIn.signOut(app);
    }

    @After
    public void tearDown() {
        // email is a static field shared with ReferralsScreenTest, so the value changed by
        // signInFailureShowsItsToast or takenCodeIsNotReused must be restored here, or later tests
        // would sign in with it.
        GoogleSignInStandIn.email = "usuario.prueba@example.com";
    }

    @Test
    public void signInFailureShowsItsToast() {
        // With this email the sign-in flow fails, as the failure toast and the null current user
        // below show.
        GoogleSignInStandIn.email = "|sin-correo";
        ReferralsActivity activity = open();
        activity.binding.signInView.performClick();
        idle();
        assertEquals(app.getString(R.string.Fallo_inicio_de_sesión), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The sign-in view stays visible because nothing was signed in.
        assertEquals(View.VISIBLE, activity.binding.signInView.getVisibility());
    }

    /**
     * Puts the text on the clipboard and taps join, then confirms the two dialogs that follow;
     * joinReferrerFromClipboard shows the second one is "Advertencia sobre referidos". When the
     * link is refused, the presses may hit whatever dialog is latest, so only the toast is
     * checked.
     */
    private void join(ReferralsActivity activity, String clip) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", clip));
        activity.binding.joinButton.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void referralLinks() {
        String me = signIn(app);
        // The user's own code MINE2222 sits in both the user document and AppPrefs, so the
        // self-referral check can match it; REFCODE2 belongs to refUid.
        put("users/" + me, "miClavel", "MINE2222");
        put("clavel/REFCODE2", "userId", "refUid");
        app.getSharedPreferences("AppPrefs", 0).edit().putString("miClavel", "MINE2222").apply();
        // One hour of timer progress in milliseconds; a successful join resets it to 0, a refused
        // one must leave it.
        app.getSharedPreferences("TimerMain", 0).edit().putLong("time", 3600000L).apply();
        ReferralsActivity activity = open();

        // An empty clipboard is refused on the first tap, before any dialog, so join() is not used
        // here.
        activity.binding.joinButton.performClick();
        assertEquals("El portapapeles está vacío", ShadowToast.getTextOfLatestToast());
        // A bare code without "/user/" is not taken as a link.
        join(activity, "REFCODE2");
        assertEquals("Link de referido no válido", ShadowToast.getTextOfLatestToast());
        // The code after "/user/" equals the user's own miClavel, so the join is refused.
        join(activity, "https://x /user/MINE2222");
        assertEquals("No puedes referirte a ti mismo", ShadowToast.getTextOfLatestToast());
        // No "clavel/NOBODY22" document exists, so the code has no owner.
        join(activity, "https://x /user/NOBODY22");
        assertEquals("Usuario no encontrado", ShadowToast.getTextOfLatestToast());
        assertNull(app.getSharedPreferences("AppPrefs", 0).getString("savedReferralId", null));
        // An empty code after "/user/" and a code followed by another path segment are both
        // refused as malformed.
        for (String link : new String[]{"https://x /user/", "https://x /user/REFCODE2/more"}) {
            join(activity, link);
            assertEquals("Link de referido no válido", ShadowToast.getTextOfLatestToast());
        }
        // No referral was made, so the progress stays.
        assertEquals(3600000L, app.getSharedPreferences("TimerMain", 0).getLong("time", -1));

        // Spaces are dropped and the code follows the last "/user/".
        join(activity, "https://x /user/OLD/user/ REF CODE2");
        // The code resolves through clavel/REFCODE2 to refUid, which is stored locally and
        // receives a referrals document under this user's uid.
        assertEquals("refUid", app.getSharedPreferences("AppPrefs", 0).getString("savedReferralId", null));
        assertNotNull(doc("users/refUid/referrals/" + me).getString("id"));
        assertEquals(0L, app.getSharedPreferences("TimerMain", 0).getLong("time", -1));

        // Once a referrer is saved, join shows the saved link instead of reading the clipboard;
        // its message ends with the code with its space already removed.
        activity.binding.joinButton.performClick();
        assertEquals("Link de referido guardado", latest().getTitle());
        assertTrue(latest().getMessage().toString().endsWith("/user/REFCODE2"));
    }

    @Test
    public void rewardRefusedWithoutSignInReferrerBalanceOrStock() {
        // Signed out, tapping any reward only shows the activity's signInPrompt dialog.
        ReferralsActivity signedOut = open();
        signedOut.binding.rewards[0].performClick();
        assertSame(signedOut.signInPrompt, ShadowAlertDialog.getLatestAlertDialog());

        String uid = signIn(app);
        // A balance of 5 BP, with one unit of reward 1 and none of reward 6 in stock.
        put("users/" + uid + "/bp/bpId", "BP", 5.0);
        put("rewards/rewardsDoc", "recompensa1", 1L, "recompensa6", 0L);
        ReferralsActivity activity = open();
        // No ownerClavel is stored yet, so the reward is refused before balance or stock are
        // looked at.
        activity.binding.rewards[5].performClick();
        assertEquals("Por favor, Usa un link de referido para iniciar el progreso diario.", ShadowToast.getTextOfLatestToast());

        app.getSharedPreferences("AppPrefs", 0).edit().putString("ownerClavel", "OWNER222").apply();
        // Reward 1 costs 20 (see redeemEachReward), more than the 5 BP, so the local check refuses
        // it.
        activity.binding.rewards[0].performClick();
        assertEquals("BP insuficiente", ShadowToast.getTextOfLatestToast());

        // Reward 6 costs 3, so 5 BP passes the local check; the transaction then finds a stock of
        // 0, shows "Sin stock disponible" and ends in the BP error toast.
        activity.binding.rewards[5].performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Sin stock disponible"));
        assertEquals("Error al descontar BP", ShadowToast.getTextOfLatestToast());

        // The local balance is stale: the transaction finds too few BP and changes nothing.
        app.getSharedPreferences("BPPreferences", 0).edit().putFloat("BP", 30f).apply();
        // Clears earlier toasts so the latest-toast check below comes from this attempt alone.
        ShadowToast.reset();
        activity.binding.rewards[0].performClick();
        idle();
        assertEquals("Error al descontar BP", ShadowToast.getTextOfLatestToast());
        // Firestore still holds 5 BP and both stocks unchanged, and no mail document was written,
        // so the failed transaction left everything as it was.
        assertEquals(5.0, doc("users/" + uid + "/bp/bpId").getDouble("BP"), 0);
        assertEquals(1L, (long) doc("rewards/rewardsDoc").getLong("recompensa1"));
        assertEquals(0L, (long) doc("rewards/rewardsDoc").getLong("recompensa6"));
        assertEquals(0, FirebaseFirestore.getInstance().collection("mail").get().getResult().size());
    }

    /**
     * Opens a fresh screen and signs in from its button with codeRandom seeded to 7. Both calls in
     * takenCodeIsNotReused therefore start from the same random sequence. The second user's code
     * differing from the first is the test's evidence that a code already in "clavel" is not
     * handed out again. Returns the code stored in AppPrefs.
     */
    private String codeAfterSignIn() {
        ReferralsActivity activity = open();
        activity.codeRandom = new Random(7);
        activity.binding.signInView.performClick();
        idle();
        return app.getSharedPreferences("AppPrefs", 0).getString("miClavel", null);
    }

    @Test
    public void takenCodeIsNotReused() {
        String first = codeAfterSignIn();
        String firstUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Both sign-ins are undone and the email changed, so the second sign-in yields a different
        // uid.
        FirebaseAuth.getInstance().signOut();
        GoogleSignInStandIn.signOut(app);
        GoogleSignInStandIn.email = "otra.persona@example.com";

        String second = codeAfterSignIn();
        assertNotEquals(first, second);
        // The first code's owner is unchanged: the second user did not overwrite it.
        assertEquals(firstUid, doc("clavel/" + first).getString("userId"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), doc("clavel/" + second).getString("userId"));
    }

    @Test
    public void cancellingTheDeletionKeepsEverything() {
        String uid = signIn(app);
        put("users/" + uid, "miClavel", "DELCODE2");
        // Help tooltips are off, so the account dialog's neutral button goes straight to the
        // delete dialog. Without this, deleteAccountAndData shows that a help-disable dialog comes
        // first.
        app.getSharedPreferences("AppPrefs", 0).edit().putString("miClavel", "DELCODE2").putBoolean("showHelpTooltips", false).apply();
        ReferralsActivity activity = open();

        activity.binding.accountView.performClick();
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(app.getString(R.string.referrals_delete_title), latest().getTitle());
        // Refused at the first question: nothing is pending.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.deletionPending);

        activity.binding.accountView.performClick();
        press(AlertDialog.BUTTON_NEUTRAL);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.Confirmar_eliminación), latest().getTitle());
        // Refused at the final confirmation: the user document and the Firebase user must both
        // remain.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.deletionPending);
        assertTrue(doc("users/" + uid).exists());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
