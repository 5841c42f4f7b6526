/*
 * Robolectric tests of the daily challenge, goal flags, BP award and referral counters that
 * MainActivity's main screen keeps in SharedPreferences, the button-state database and Firestore.
 * setUp resets Firebase, signs in through GoogleSignInStandIn and stores a referred user whose
 * referrer "ref" holds the same clave, with both daily timers started now. Tests address documents
 * by slash paths through doc, put, update and read, and call idle after each action so listener
 * callbacks and writes finish before assertions. The controller is kept so a test can pause,
 * resume or destroy the activity, and tearDown closes whatever is still live.
 */
package com.dorbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.referral.AppDatabaseHelper;

/** The daily progress and BP flows between the main screen and Firestore. */
@RunWith(RobolectricTestRunner.class)
public class DailyFlowsTest {
    /**
     * One hour in milliseconds, used for the 5-hour, 7-hour and 24-hour thresholds.
     */
    private static final long HOUR = 3600_000L;
    private Context ctx;
    private FirebaseFirestore db;
    private String uid;
    /**
     * Set by start(); only the latest launch is kept here.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // A live activity would follow the next test's night mode changes.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        FirebaseFirestore.reset();
        FirebaseAuth.getInstance().signOut();
        GoogleSignInStandIn.signOut(ctx);
        // The token from the sign-in becomes the Google credential, and the resulting uid names
        // every user document path.
        String token = GoogleSignInStandIn.signIn(ctx, null).getResult().getIdToken();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        db = FirebaseFirestore.getInstance();
        long now = System.currentTimeMillis();
        // A referred user whose daily challenge and 24-hour counter are running (no reset at start).
        prefs("AppPrefs").edit().putBoolean("showHelpTooltips", false).putString("ownerClavel", "CLAVE1")
                .putString("savedReferralId", "ref").commit();
        // Both start times are set to now, so neither the 7-hour daily reset nor the 24-hour
        // refresh fires at launch.
        prefs("BPPreferences").edit().putLong("bpDailyTime", now).commit();
        prefs("DayCounterPrefs").edit().putLong("startTime24H", now).commit();
        // The user document links to the referrer through referidoA and ownerClavel, and the
        // referrer's miClavel holds the same clave.
        put("users/" + uid, "completadoTIME", false, "completadoCLICKS", false, "ownerClavel", "CLAVE1", "referidoA", "ref");
        put("users/ref", "miClavel", "CLAVE1");
    }

    /**
     * With no daily or 24-hour start saved, btnTime starts the challenge. It writes a server
     * bpDaily timestamp mirrored locally, stamps the user's uid in the referrer's bptimes, clears
     * hasCompleted7hs, starts the 24-hour counter and sets row 10.
     */
    @Test
    public void timeButtonStartsDailyChallenge() {
        prefs("BPPreferences").edit().remove("bpDailyTime").commit();
        prefs("AppPrefs").edit().putBoolean("hasCompleted7hs", true).commit();
        prefs("DayCounterPrefs").edit().remove("startTime24H").commit();
        MainFragment f = start();
        f.binding.btnTime.performClick();
        assertEquals("Desafio diario iniciado, tienes 7hs para completarlo.", ShadowToast.getTextOfLatestToast());
        idle();
        Timestamp bpDaily = read("users/" + uid).getTimestamp("bpDaily");
        assertEquals(bpDaily.toDate().getTime(), prefs("BPPreferences").getLong("bpDailyTime", 0));
        assertNotNull(read("users/ref/BPuserstime/bptimes").getTimestamp(uid));
        assertFalse(prefs("AppPrefs").getBoolean("hasCompleted7hs", true));
        long started = prefs("DayCounterPrefs").getLong("startTime24H", 0);
        assertTrue(started > 0);
        assertEquals(1, new AppDatabaseHelper(ctx).getButtonState(10));

        // Later clicks keep the first start of the 24-hour counter.
        f.binding.btnTime.performClick();
        idle();
        assertEquals(started, prefs("DayCounterPrefs").getLong("startTime24H", 0));
    }

    /**
     * Both click counters sit at 102, so one btnTime press brings counter_key to 103 and sets the
     * click goal in Firestore and locally. elapsed_time is 5 × HOUR − 500 = 17,999,500 ms, so 2 s
     * of timer passes 5 hours and sets the time goal and row 11.
     */
    @Test
    public void goalFlagsWrittenAt102ndAdAndFiveHours() {
        prefs("complete103").edit().putInt("complete103Clicks", 102).commit();
        prefs("counter_ads").edit().putInt("counter_key", 102).commit();
        prefs("TimerMain").edit().putLong("elapsed_time", 5 * HOUR - 500).commit();
        MainFragment f = start();
        f.binding.btnTime.performClick();
        idle();
        assertEquals(Boolean.TRUE, read("users/" + uid).getBoolean("completadoCLICKS"));
        assertTrue(prefs("BPPreferences").getBoolean("completadoCLICKS", false));
        assertTrue(prefs("BPPreferences").getBoolean("clickCompletado", false));
        assertEquals(103, prefs("counter_ads").getInt("counter_key", 0));

        f.timerManager.startTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        f.timerManager.stopTimer();
        assertEquals(Boolean.TRUE, read("users/" + uid).getBoolean("completadoTIME"));
        assertTrue(prefs("BPPreferences").getBoolean("completadoTIME", false));
        assertTrue(prefs("BPPreferences").getBoolean("timeCompletado", false));
        assertEquals(1, new AppDatabaseHelper(ctx).getButtonState(11));
    }

    @Test
    public void offlineFlagsSyncedAtStartFireAward() {
        // Both goals were reached offline: the local flags are set, their server mirrors are not.
        prefs("BPPreferences").edit().putBoolean("clickCompletado", true).putBoolean("timeCompletado", true).commit();
        // Row 11 and 103 ads are in place, so once start pushes both flags to the server, the
        // award runs.
        readyForAward();
        start();
        DocumentSnapshot user = read("users/" + uid);
        assertEquals(Boolean.TRUE, user.getBoolean("completadoCLICKS"));
        assertEquals(Boolean.TRUE, user.getBoolean("completadoTIME"));
        // The watcher MainFragment registered (PurchasesListener 21) fired the award: a first BP document.
        assertEquals(0.025, read("users/" + uid + "/bp/bpId").getDouble("BP"), 1e-9);
        assertEquals(0.025f, prefs("BPPreferences").getFloat("BP", 0), 1e-6);
    }

    /**
     * 100 clicks keep btnTime from completing the click goal, so no award comes until the server
     * flags change. The award is given once, and a later unrelated change adds nothing. Moving
     * bpDailyTime 8 hours back, past 7 hours, makes resume reset the flags and remove the watcher.
     */
    @Test
    public void watcherFromTimeButtonAwardsOnceAndDailyResetRemovesIt() {
        prefs("complete103").edit().putInt("complete103Clicks", 100).commit();
        readyForAward();
        MainFragment f = start();
        f.binding.btnTime.performClick();
        idle();
        assertNull(read("users/" + uid + "/bp/bpId").getDouble("BP"));
        update("users/" + uid, "completadoTIME", true, "completadoCLICKS", true);
        idle();
        assertEquals(0.025, read("users/" + uid + "/bp/bpId").getDouble("BP"), 1e-9);
        assertTrue(prefs("BPPreferences").getBoolean("completadoCalls", false));
        update("users/" + uid, "ping", 1);
        idle();
        assertEquals(0.025, read("users/" + uid + "/bp/bpId").getDouble("BP"), 1e-9);

        // 7 hours later the daily reset on resume clears the flags and removes the watcher.
        prefs("BPPreferences").edit().putLong("bpDailyTime", System.currentTimeMillis() - 8 * HOUR).commit();
        controller.pause().resume();
        idle();
        assertEquals(Boolean.FALSE, read("users/" + uid).getBoolean("completadoCLICKS"));
        assertEquals(0L, (long) read("users/" + uid).getLong("completado"));
        update("users/" + uid, "completadoTIME", true, "completadoCLICKS", true);
        idle();
        assertFalse(prefs("BPPreferences").getBoolean("completadoCalls", true));
    }

    /**
     * Award arithmetic: the user's BP 2.0 becomes 2.025, and the referrer's BPusers 1.0 becomes
     * 1.025. The award also stamps lastupdate_ plus the uid in the referrer's bptimes, sets
     * completado to 1 on the server and locally, and copies the cloud BP into preferences and the
     * main screen text.
     */
    @Test
    public void awardCreditsUserAndReferrerAndLocalBpFollowsCloud() {
        prefs("complete103").edit().putInt("complete103Clicks", 103).commit();
        readyForAward();
        put("users/" + uid + "/bp/bpId", "BP", 2.0);
        put("users/ref/BPreferrals/BPusers", "BPusers", 1.0);
        put("users/" + uid + "/BPreferrals/BPusers", "BPusers", 0.5);
        start();
        update("users/" + uid, "completadoTIME", true, "completadoCLICKS", true);
        idle();
        assertEquals(2.025, read("users/" + uid + "/bp/bpId").getDouble("BP"), 1e-9);
        assertEquals(1.025, read("users/ref/BPreferrals/BPusers").getDouble("BPusers"), 1e-9);
        assertNotNull(read("users/ref/BPuserstime/bptimes").getTimestamp("lastupdate_" + uid));
        assertEquals(1L, (long) read("users/" + uid).getLong("completado"));
        assertEquals(1, prefs("BPPreferences").getInt("completado", 0));
        assertEquals(2.025f, prefs("BPPreferences").getFloat("BP", 0), 1e-6);
        controller.pause().resume();
        assertEquals("2.025", fragment().binding.countBpMain.getText().toString());
    }

    /**
     * Each gate alone blocks the award: local completado already 1, row 11 at 0, fewer than 103
     * ads, and no active network. With all gates open, the ping 4 change awards 0.025. Because the
     * saved referrer "gone" has no document, the referral fields are removed and a toast appears.
     */
    @Test
    public void awardGatesAndDeletedReferrer() {
        prefs("complete103").edit().putInt("complete103Clicks", 103).commit();
        readyForAward();
        prefs("AppPrefs").edit().putString("savedReferralId", "gone").commit();
        prefs("BPPreferences").edit().putInt("completado", 1).commit();
        // Kept so the active network can be removed and then restored.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        start();
        update("users/" + uid, "completadoTIME", true, "completadoCLICKS", true);
        idle();
        assertNull(read("users/" + uid + "/bp/bpId").getDouble("BP"));
        prefs("BPPreferences").edit().putInt("completado", 0).commit();
        new AppDatabaseHelper(ctx).saveButtonState(11, 0);
        assertNoAwardOn(1);
        new AppDatabaseHelper(ctx).saveButtonState(11, 1);
        prefs("counter_ads").edit().putInt("counter_key", 102).commit();
        assertNoAwardOn(2);
        prefs("counter_ads").edit().putInt("counter_key", 103).commit();
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNoAwardOn(3);
        shadowOf(cm).setActiveNetworkInfo(network);
        update("users/" + uid, "ping", 4);
        idle();
        assertEquals(0.025, read("users/" + uid + "/bp/bpId").getDouble("BP"), 1e-9);

        // The referrer deleted the account: the referral is removed instead of crediting it.
        assertFalse(read("users/" + uid).getData().containsKey("ownerClavel"));
        // The referral fields are gone both from the user document and from AppPrefs, so a later
        // award has no referrer to credit.
        assertFalse(read("users/" + uid).getData().containsKey("referidoA"));
        assertNull(prefs("AppPrefs").getString("ownerClavel", null));
        assertNull(prefs("AppPrefs").getString("savedReferralId", null));
        assertEquals("TU REFERIDO BORRO SU CUENTA", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The referral counters are refreshed only once startTime24H is more than 24 hours old. At 23
     * hours nothing is written and row 10 stays set; at 25 hours both counts are stored and row 10
     * is cleared.
     */
    @Test
    public void referralCountersRefreshedOnlyAfter24Hours() {
        long now = System.currentTimeMillis();
        // Only lastupdate_a lies within 24 hours; lastupdate_b is 25 hours old, and the unprefixed
        // "a" field does not add a second active referral.
        put("users/" + uid + "/BPuserstime/bptimes", "lastupdate_a", ts(now - HOUR), "lastupdate_b", ts(now - 25 * HOUR), "a", ts(now));
        put("users/" + uid + "/referrals/a", "x", 1);
        put("users/" + uid + "/referrals/b", "x", 1);
        new AppDatabaseHelper(ctx).saveButtonState(10, 1);
        prefs("DayCounterPrefs").edit().putLong("startTime24H", now - 23 * HOUR).commit();
        start();
        assertFalse(prefs("BPPreferences").contains("referralsCount"));
        assertEquals(1, new AppDatabaseHelper(ctx).getButtonState(10));
        // The first activity is closed before start() builds a new one and replaces controller.
        controller.pause().stop().destroy();

        prefs("DayCounterPrefs").edit().putLong("startTime24H", now - 25 * HOUR).commit();
        start();
        assertEquals(1, prefs("BPPreferences").getInt("referralsActive", -1));
        // Two documents under referrals give the count 2, while only one is active.
        assertEquals(2, prefs("BPPreferences").getInt("referralsCount", -1));
        assertEquals(0, new AppDatabaseHelper(ctx).getButtonState(10));
    }

    /** Button 11 set and 103 ads watched: executeBpActions' gates that the goals open. */
    private void readyForAward() {
        new AppDatabaseHelper(ctx).saveButtonState(11, 1);
        prefs("counter_ads").edit().putInt("counter_key", 103).commit();
    }

    /**
     * Each call writes a new ping value, so the user document changes and its listeners run before
     * the check that no BP exists.
     */
    private void assertNoAwardOn(int ping) {
        update("users/" + uid, "ping", ping);
        idle();
        assertNull(read("users/" + uid + "/bp/bpId").getDouble("BP"));
    }

    private MainFragment start() {
        // setup drives the activity through create, start and resume, and idle runs the work it
        // posted before the fragment is read.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return fragment();
    }

    private MainFragment fragment() {
        // Finds the nav host by its layout id and takes its child manager's primary fragment,
        // which is the main screen.
        Fragment host = controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static Timestamp ts(long millis) {
        // Keeps whole seconds with 0 nanoseconds, so 1500 ms becomes 1 s.
        return new Timestamp(millis / 1000, 0);
    }

    private SharedPreferences prefs(String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private DocumentReference doc(String path) {
        // Segments alternate collection and document: "users/u/bp/bpId" becomes users→u, then
        // bp→bpId. A path with an odd number of segments throws on p[i + 1].
        String[] p = path.split("/");
        DocumentReference d = db.collection(p[0]).document(p[1]);
        for (int i = 2; i < p.length; i += 2) {
            d = d.collection(p[i]).document(p[i + 1]);
        }
        return d;
    }

    private DocumentSnapshot read(String path) {
        return doc(path).get().getResult();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments alternate key and value; an odd count throws on kv[i + 1], and a key that is
        // not a String throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private void put(String path, Object... kv) {
        // set replaces the document's fields, while update below changes only the named ones.
        // Neither task is waited on here, so callers idle before checking effects.
        doc(path).set(map(kv));
    }

    private void update(String path, Object... kv) {
        doc(path).update(map(kv));
    }
}
