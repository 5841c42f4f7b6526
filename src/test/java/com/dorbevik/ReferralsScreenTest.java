/*
 * End-to-end Robolectric tests of ReferralsActivity, together with static helpers that
 * ReferralsRulesTest also imports. The helpers work as follows. idle runs the main looper 3
 * seconds ahead so delayed posts fire. doc and put address Firestore by "collection/doc/sub/doc"
 * paths. signIn signs the Google account into FirebaseAuth and returns the uid. open builds and
 * resumes the screen. press clicks a button of the latest dialog. waitFor polls for work finished
 * off the main thread. The tests cover sign-in restoring stored fields, the account dialog's
 * sign-out and deletion, the own code and link, joining a referrer, redeeming rewards, the help
 * tour, reward images and the remove-ads purchase.
 */
package com.dorbevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.getkeepsafe.taptargetview.TapTargetView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.referral.AppDatabaseHelper;
import app.referral.MainViewModel;
import databinding.FragmentMainBinding;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The referrals screen's jobs, started from the main screen's account button. */
@RunWith(RobolectricTestRunner.class)
public class ReferralsScreenTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears Firestore, both sign-ins and zzan's purchases, so one test's data, account or
        // purchase cannot reach the next.
        FirebaseFirestore.reset();
        FirebaseAuth.getInstance().signOut();
        GoogleSignInStandIn.signOut(app);
        zzan.clearPurchases();
    }

    @After
    public void tearDown() {
        // Purchases are cleared after each test too, because other test classes in the JVM open
        // MainActivity without calling this setUp.
        zzan.clearPurchases();
        GoogleSignInStandIn.email = "usuario.prueba@example.com";
    }

    static void idle() {
        // Advances the clock 3 seconds, so tasks posted with a delay of up to 3 s also run, not
        // just those already due; SettingsScreenTest's idle runs only due tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static DocumentSnapshot doc(String path) {
        // The limit of 2 keeps everything after the first slash together, e.g. "users/u/bp/bpId"
        // gives collection "users" and document path "u/bp/bpId", which document() follows into
        // the subcollection.
        String[] p = path.split("/", 2);
        // The result is read at once, so the get must already be complete when it returns.
        return FirebaseFirestore.getInstance().collection(p[0]).document(p[1]).get().getResult();
    }

    static void put(String path, Object... kv) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value, e.g. put(p, "BP", 5.0) writes {BP=5.0}. An odd count
        // throws ArrayIndexOutOfBoundsException, and set() replaces the whole document.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        String[] p = path.split("/", 2);
        FirebaseFirestore.getInstance().collection(p[0]).document(p[1]).set(map);
    }

    /** Signs the stand-ins' Google account in (as a previous visit did); returns its uid. */
    static String signIn(Context context) {
        // The Google sign-in's id token becomes a Google credential for FirebaseAuth; both tasks
        // are read without waiting.
        String token = GoogleSignInStandIn.signIn(context, null).getResult().getIdToken();
        return FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
                .getResult().getUser().getUid();
    }

    static ReferralsActivity open() {
        // setup() runs create, start and resume, and idle() then lets the screen's first loads
        // finish before the caller inspects it.
        ReferralsActivity activity = Robolectric.buildActivity(ReferralsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReferralsActivity.class)).setup().get();
        idle();
        return activity;
    }

    static ShadowAlertDialog latest() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    static void press(int button) {
        // Throws NullPointerException if no dialog has been shown or the dialog has no such
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times 25 ms, about 5 s of real time. Between polls it drains the main
        // looper, so results posted from background threads get delivered. The final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void signInFromTheMainScreen() {
        // Signs in once only to learn the uid, then signs out, so the user document seeded below
        // looks like one left by an earlier visit.
        String uid = signIn(app);
        FirebaseAuth.getInstance().signOut();
        GoogleSignInStandIn.signOut(app);
        put("users/" + uid, "referidoA", "refUid", "miClavel", "MYCODE22", "ownerClavel", "OWNER222", "completado", 1);
        put("users/" + uid + "/BPreferrals/BPusers", "BPusers", 2.5);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        MainFragment fragment = (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The main screen's account button only queues the ReferralsActivity intent under
        // Robolectric; the activity is built from that intent by hand.
        fragment.binding.cuenta.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ReferralsActivity activity = Robolectric.buildActivity(ReferralsActivity.class, intent).setup().get();
        idle();

        activity.binding.signInView.performClick();
        idle();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.Sesión_iniciada_correctamente_)));
        // No bp document existed, so sign-in creates one holding 0 BP.
        assertEquals(0.0, doc("users/" + uid + "/bp/bpId").getDouble("BP"), 0);
        SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", 0);
        assertEquals("refUid", prefs.getString("savedReferralId", null));
        assertEquals("MYCODE22", prefs.getString("miClavel", null));
        assertEquals("OWNER222", prefs.getString("ownerClavel", null));
        // "completado" comes from the user document and lands in BPPreferences as an int.
        assertEquals(1, activity.getSharedPreferences("BPPreferences", 0).getInt("completado", 0));
        // The figure is own BP plus BPusers, 0 + 2.5, shown with three decimals.
        assertEquals("2.500", activity.binding.linkInput.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.accountView.getVisibility());
    }

    @Test
    public void accountDialogAndSignOut() {
        signIn(app);
        app.getSharedPreferences("AppPrefs", 0).edit().putString("miClavel", "MYCODE22")
                .putString("ownerClavel", "OWNER222").putString("savedReferralId", "refUid").apply();
        ReferralsActivity activity = open();
        // Row 11 of the counter store is set so the sign-out below can be seen to reset it.
        activity.counterStore.saveButtonState(11, 1);

        activity.binding.accountView.performClick();
        assertEquals("Usuario", latest().getTitle());
        assertEquals("Nombre: Usuario de prueba\nCorreo: usuario.prueba@example.com", latest().getMessage());
        // The negative button signs out, but only after a warning about unfinished daily progress;
        // its positive button confirms.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Se perdera el progreso diario no completado.", latest().getTitle());
        press(AlertDialog.BUTTON_POSITIVE);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        SharedPreferences prefs = app.getSharedPreferences("AppPrefs", 0);
        assertNull(prefs.getString("miClavel", null));
        assertNull(prefs.getString("ownerClavel", null));
        assertNull(prefs.getString("savedReferralId", null));
        // Sign-out also resets button state 11 to 0.
        assertEquals(0, activity.counterStore.getButtonState(11));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.Sesión_cerrada_correctamente_)));
        assertEquals(View.VISIBLE, activity.binding.signInView.getVisibility());
    }

    @Test
    public void deleteAccountAndData() {
        String uid = signIn(app);
        // Seeds every document the deletion should remove: the user document, its code in
        // "clavel", and the bp, referrals, BPreferrals and BPuserstime subdocuments.
        put("users/" + uid, "miClavel", "DELCODE2");
        put("clavel/DELCODE2", "userId", uid);
        put("users/" + uid + "/bp/bpId", "BP", 1.0);
        put("users/" + uid + "/referrals/other", "id", "other");
        put("users/" + uid + "/BPreferrals/BPusers", "BPusers", 1.0);
        put("users/" + uid + "/BPuserstime/bptimes", "other", 1L);
        app.getSharedPreferences("AppPrefs", 0).edit().putString("miClavel", "DELCODE2").apply();
        ReferralsActivity activity = open();

        activity.binding.accountView.performClick();
        // Help tooltips were not turned off, so the neutral button first offers to disable help;
        // its positive button moves on to the delete dialog, which needs one more confirmation.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("Desactivar Ayuda en Pantalla", latest().getTitle());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.referrals_delete_title), latest().getTitle());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.Confirmar_eliminación), latest().getTitle());
        press(AlertDialog.BUTTON_POSITIVE);

        for (String path : new String[]{"users/" + uid, "clavel/DELCODE2", "users/" + uid + "/bp/bpId",
                "users/" + uid + "/referrals/other", "users/" + uid + "/BPreferrals/BPusers", "users/" + uid + "/BPuserstime/bptimes"}) {
            // The path is the failure message, so a failing run names the document still present.
            assertFalse(path, doc(path).exists());
        }
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertFalse(activity.deletionPending);
    }

    @Test
    public void ownCodeAndLink() {
        String uid = signIn(app);
        ReferralsActivity activity = open();
        // With no code yet, sharing shows an error dialog; its positive button creates the code.
        activity.binding.shareButton.performClick();
        assertEquals("Error al crear link", latest().getTitle());
        press(AlertDialog.BUTTON_POSITIVE);

        String code = app.getSharedPreferences("AppPrefs", 0).getString("miClavel", null);
        // The new code is 8 characters long. It is stored in AppPrefs, shown in codeView, owned
        // through "clavel/<code>", and saved with a link ending "/user/<code>" in the user
        // document.
        assertEquals(8, code.length());
        assertEquals(code, activity.binding.codeView.getText().toString());
        assertEquals(uid, doc("clavel/" + code).getString("userId"));
        DocumentSnapshot user = doc("users/" + uid);
        assertEquals(code, user.getString("miClavel"));
        String link = user.getString("referralLink");
        assertTrue(link.endsWith("/user/" + code));

        // The second tap, with a code present, copies the saved link to the clipboard and shows it
        // in a dialog.
        activity.binding.shareButton.performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Tu Link de Referido", latest().getTitle());
    }

    @Test
    public void joinReferrerFromClipboard() {
        String me = signIn(app);
        put("users/" + me, "miClavel", "MINE2222");
        put("clavel/REFCODE2", "userId", "refUid");
        app.getSharedPreferences("AppPrefs", 0).edit().putString("miClavel", "MINE2222").apply();
        ReferralsActivity activity = open();
        // Button state 11 is set so the join below can be seen to reset it.
        activity.counterStore.saveButtonState(11, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A link in the full store-address form; only the part after "/user/" is used as the code.
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "https://play.google.com/store/apps/details?id=com.dorbevik /user/REFCODE2"));

        activity.binding.joinButton.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Advertencia sobre referidos", latest().getTitle());
        press(AlertDialog.BUTTON_POSITIVE);

        // Joining writes this user's email into the referrer's referrals subcollection, keyed by
        // this user's uid.
        assertEquals("usuario.prueba@example.com", doc("users/refUid/referrals/" + me).getString("email"));
        SharedPreferences prefs = app.getSharedPreferences("AppPrefs", 0);
        assertEquals("refUid", prefs.getString("savedReferralId", null));
        assertEquals("REFCODE2", prefs.getString("ownerClavel", null));
        assertEquals("refUid", doc("users/" + me).getString("referidoA"));
        assertEquals("REFCODE2", doc("users/" + me).getString("ownerClavel"));
        // The referrer's bptimes document gets two timestamps keyed by this user's uid, one plain
        // and one prefixed "lastupdate_".
        DocumentSnapshot times = doc("users/refUid/BPuserstime/bptimes");
        assertNotNull(times.getTimestamp(me));
        assertNotNull(times.getTimestamp("lastupdate_" + me));
        assertEquals(0, activity.counterStore.getButtonState(11));
        assertTrue(ShadowToast.showedToast("Te has unido exitosamente como referido"));
    }

    @Test
    public void redeemEachReward() {
        String uid = signIn(app);
        put("users/" + uid + "/bp/bpId", "BP", 100.0);
        put("users/" + uid + "/BPreferrals/BPusers", "BPusers", 18.0);
        Map<String, Object> stock = new HashMap<>();
        // One unit in stock for each of the 11 rewards.
        for (int i = 1; i <= 11; i++) stock.put("recompensa" + i, 1L);
        FirebaseFirestore.getInstance().collection("rewards").document("rewardsDoc").set(stock);
        app.getSharedPreferences("AppPrefs", 0).edit().putString("ownerClavel", "OWNER222").apply();
        ReferralsActivity activity = open();
        // The shown total is BP plus BPusers, 100 + 18 = 118, with three decimals.
        assertEquals("118.000", activity.binding.linkInput.getText().toString());

        // Costs 20 10 20 8 20 3 25 3 3 3 3: own BP (100) runs out at the 7th, BPusers pays the rest.
        for (ImageView reward : activity.binding.rewards) {
            reward.performClick();
            idle();
        }
        DocumentSnapshot rewards = doc("rewards/rewardsDoc");
        // Each stock goes from 1 to 0, and each redemption writes one mail document.
        for (int i = 1; i <= 11; i++) assertEquals(0L, (long) rewards.getLong("recompensa" + i));
        assertEquals(0.0, doc("users/" + uid + "/bp/bpId").getDouble("BP"), 1e-9);
        assertEquals(0.0, doc("users/" + uid + "/BPreferrals/BPusers").getDouble("BPusers"), 1e-9);
        assertEquals(11, FirebaseFirestore.getInstance().collection("mail").get().getResult().size());
        assertEquals("0.000", activity.binding.linkInput.getText().toString());
        assertTrue(ShadowToast.showedToast("Nos comunicaremos por mail para verificación"));
    }

    /** The title of the help bubble (TapTargetView) shown over the screen, or null. */
    static String bubbleTitle(Activity activity) throws Exception {
        // title is read by reflection; String.valueOf turns a null title into the text "null",
        // while a missing bubble gives null.
        TapTargetView bubble = bubble(activity);
        return bubble == null ? null : String.valueOf(field(bubble, "title"));
    }

    static TapTargetView bubble(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Walks the window's decor children from the last, so the most recently added bubble is
        // found first.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof TapTargetView) return (TapTargetView) decor.getChildAt(i);
        }
        return null;
    }

    static Object field(TapTargetView bubble, String name) throws Exception {
        // getDeclaredField reads TapTargetView's own private field by name, and setAccessible lets
        // the test read it.
        Field field = TapTargetView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(bubble);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void goalsBpLabelHelpTourAndBack() throws Exception {
        ReferralsActivity signedOut = open();
        // Signed out, the tour starts at the sign-in step; calling the listener's onTargetClick as
        // a tap on the target would advances it to the share step.
        assertEquals("INICIA SESION", bubbleTitle(signedOut));
        TapTargetView first = bubble(signedOut);
        ((TapTargetView.Listener) field(first, "listener")).onTargetClick(first);
        idle();
        assertEquals("Comparte tu link", bubbleTitle(signedOut));
        signedOut.binding.goalTime.performClick();
        // Tapping a goal while signed out shows the sign-in prompt, and its positive button signs
        // in.
        assertSame(signedOut.signInPrompt, ShadowAlertDialog.getLatestAlertDialog());
        press(AlertDialog.BUTTON_POSITIVE);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        app.getSharedPreferences("AppPrefs", 0).edit().putString("ownerClavel", "OWNER222").apply();
        // Row 11 is written straight to the database before the screen opens, so the screen reads
        // it at start.
        new AppDatabaseHelper(app).saveButtonState(11, 1);
        ReferralsActivity activity = open();
        // The reopened screen continues the tour at the share step instead of starting over.
        assertEquals("Comparte tu link", bubbleTitle(activity));
        int teal = ContextCompat.getColor(app, R.color.teal_200);
        // The time goal is shown as met (teal, "Completado" toast) and the ads goal as not met
        // (grey, with a hint toast).
        assertEquals(teal, ((ColorDrawable) activity.binding.goalTime.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(app, R.color.grey), ((ColorDrawable) activity.binding.goalAds.getBackground()).getColor());
        assertEquals(67, activity.binding.progressBar.getProgress());
        activity.binding.goalTime.performClick();
        assertEquals("Completado", ShadowToast.getTextOfLatestToast());
        activity.binding.goalAds.performClick();
        assertEquals("Agrega más tiempo en la pantalla principal para cumplir el objetivo diario", ShadowToast.getTextOfLatestToast());
        activity.binding.linkInput.performClick();
        // Tapping the balance field shows the balance as a toast, here 0 BP with three decimals.
        assertEquals("0.000 Bucle Points", ShadowToast.getTextOfLatestToast());
        activity.binding.helpButton.performClick();
        idle();
        assertEquals("PROGRESO DIARIO", bubbleTitle(activity));

        app.getSharedPreferences("AppPrefs", 0).edit().putBoolean("showHelpTooltips", false).apply();
        // With help tooltips off, a new screen shows no bubble.
        assertNull(bubbleTitle(open()));
        activity.binding.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardImagesFetchedOnceAndShown() throws Exception {
        // A 4×4 PNG in the cache directory, served through its file: URI as the address of reward
        // 3's image.
        File source = png("reward3.png", 4);
        String url = source.toURI().toString();
        put("images/recompensa3", "url", url);
        ReferralsActivity activity = open();
        SharedPreferences imagePrefs = app.getSharedPreferences("ImagePrefs", 0);
        // The image is fetched off the main thread; the address is recorded in ImagePrefs once the
        // fetch is done.
        waitFor(() -> url.equals(imagePrefs.getString("imageUrl_recompensa3", null)));
        File kept = new File(app.getFilesDir(), "recompensa3.img");
        byte[] first = Files.readAllBytes(kept.toPath());
        // The kept file holds the exact bytes of the source, and only the third reward view,
        // rewards[2], shows a bitmap.
        assertArrayEquals(Files.readAllBytes(source.toPath()), first);
        assertTrue(activity.binding.rewards[2].getDrawable() instanceof BitmapDrawable);
        assertFalse(activity.binding.rewards[0].getDrawable() instanceof BitmapDrawable);

        // Same address: the kept file is shown and not fetched again (the source has changed meanwhile).
        png("reward3.png", 8);
        ReferralsActivity again = open();
        // Real time passes so that a background fetch, had one started, would have written the
        // file before it is compared.
        Thread.sleep(300);
        idle();
        assertArrayEquals(first, Files.readAllBytes(kept.toPath()));
        assertTrue(again.binding.rewards[2].getDrawable() instanceof BitmapDrawable);

        // A new address is fetched.
        File changed = png("reward3b.png", 8);
        String url2 = changed.toURI().toString();
        put("images/recompensa3", "url", url2);
        open();
        waitFor(() -> url2.equals(imagePrefs.getString("imageUrl_recompensa3", null)));
        assertArrayEquals(Files.readAllBytes(changed.toPath()), Files.readAllBytes(kept.toPath()));
        assertFalse(Arrays.equals(first, Files.readAllBytes(kept.toPath())));
    }

    /**
     * Writes a blank size×size PNG. A different size gives different bytes, because PNG stores its
     * dimensions, so the tests can tell which version was fetched.
     */
    private File png(String name, int size) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static boolean sharedToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", 0).getBoolean("sharedToken", false);
    }

    static Boolean pending(ReferralsActivity activity) {
        // pendingAction is the LiveData of the subscription manager's view model that the tests
        // expect to be TRUE after a purchase and FALSE without one.
        return ((MainViewModel) activity.subscriptionManager.viewModel).pendingAction.getValue();
    }

    @Test
    public void removeAdsUnpaidKeepsAds() throws Exception {
        String uid = signIn(app);
        // A token left in the user document without any matching purchase.
        put("users/" + uid, "subscriptionToken", "stale");
        ReferralsActivity activity = open();
        // The status check finds no purchase: the stale token goes, and with it the ads-free state.
        waitFor(() -> activity.subscriptionManager.tertiaryDrawable != null && doc("users/" + uid).get("subscriptionToken") == null);
        assertEquals(Boolean.FALSE, pending(activity));
        assertFalse(sharedToken());

        activity.binding.removeAdsButton.performClick();
        idle();
        // With no purchase granted, the buy flow fails with this text, and nothing is stored.
        assertEquals("Error en la compra: Purchase not completed: no payment was made.", ShadowToast.getTextOfLatestToast());
        assertNull(doc("users/" + uid).get("subscriptionToken"));
        assertEquals(Boolean.FALSE, pending(activity));
        assertFalse(sharedToken());
        // A restarted main screen still reserves height for the first ad row.
        assertTrue(restartedMainScreen(Boolean.FALSE).linearAd1.getLayoutParams().height > 0);
    }

    @Test
    public void removeAdsPurchasedGoesAdsFree() throws Exception {
        String uid = signIn(app);
        put("users/" + uid, "miClavel", "MYCODE22");
        // A subscription purchase of "no_interstitial" with token "token-1" is granted before the
        // screen opens.
        zzan.grantPurchase("no_interstitial", "subs", "token-1");
        ReferralsActivity activity = open();
        waitFor(() -> activity.subscriptionManager.tertiaryDrawable != null);

        activity.binding.removeAdsButton.performClick();
        idle();
        // After the purchase, the token is saved in the user document, the view model's
        // pendingAction turns TRUE and sharedToken is set in AppPrefs.
        assertEquals("token-1", doc("users/" + uid).getString("subscriptionToken"));
        assertEquals(Boolean.TRUE, pending(activity));
        assertTrue(sharedToken());
        assertTrue(ShadowToast.showedToast("Por favor, reinicie la app para ver los cambios de la suscripción aplicados. Gracias."));
        // After a restart, the main screen collapses the first ad row to zero height.
        assertEquals(0, restartedMainScreen(Boolean.TRUE).linearAd1.getLayoutParams().height);
    }

    /** The main screen after a restart, once its subscription check has answered; its banner rows. */
    static FragmentMainBinding restartedMainScreen(Boolean expected) throws Exception {
        // A fresh MainActivity whose subscription check runs in the background. It waits until
        // pendingAction holds the expected value, then pauses and resumes so the fragment lays out
        // its banners with that value, and returns the main fragment's binding.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainViewModel viewModel = (MainViewModel) controller.get().subscriptionManager.viewModel;
        waitFor(() -> expected.equals(viewModel.pendingAction.getValue()));
        controller.pause().resume();
        Fragment host = controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return ((MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).binding;
    }
}
