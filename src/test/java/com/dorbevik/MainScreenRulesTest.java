/*
 * Drives MainActivity under Robolectric and checks the rules behind the main screen's add-time
 * button, daily reset, subscription answer, help tips and hold switches. Each test seeds named
 * SharedPreferences before start, acts on the fragment's binding, then reads back toasts, the
 * shown time and the stored counters. The helpers imported from MainScreenTest supply preference
 * access, looper idling, fragment lookup, time formatting and bubble lookup. Each test builds one
 * activity through start(), and resume() replays onResume after the test changes preferences, so
 * the fragment reacts to the new values without a new activity.
 */
package com.dorbevik;

import static com.dorbevik.MainScreenTest.bubble;
import static com.dorbevik.MainScreenTest.fragment;
import static com.dorbevik.MainScreenTest.idle;
import static com.dorbevik.MainScreenTest.prefs;
import static com.dorbevik.MainScreenTest.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules the main screen's jobs rest on: add-time gates and rewards, resets, tips. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {
    /**
     * The activity under test, set by start() and torn down in tearDown; a test that never calls
     * start() leaves it null, which tearDown checks.
     */
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Clears Firestore, both sign-ins and the purchases granted through zzan, so every test
        // begins signed out and without a subscription, whatever an earlier test left in the
        // shared process.
        FirebaseFirestore.reset();
        FirebaseAuth.getInstance().signOut();
        GoogleSignInStandIn.signOut(RuntimeEnvironment.getApplication());
        zzan.clearPurchases();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Drives the activity through the rest of its lifecycle so its listeners and timers
            // stop before the next test runs.
            controller.pause().stop().destroy();
        }
        zzan.clearPurchases();
        // Puts back the process-wide night mode, which a night-mode test can leave set for later
        // tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    MainFragment start() {
        // setup() runs create, start and resume; idling the main looper afterwards runs the work
        // those callbacks posted, so the fragment's views already show their first values.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return fragment(controller.get());
    }

    void resume() {
        // Pausing first makes the resume a real onResume call, which rereads the preferences a
        // test has just changed.
        controller.pause().resume();
        idle(0);
    }

    MainFragment click(MainFragment f) {
        // The idle after the click lets posted results, such as the toast and the new time, land
        // before the caller asserts.
        f.binding.btnTime.performClick();
        idle(0);
        return f;
    }

    @Test
    public void addTimeGatesNoNetworkAndEighteenMinuteWaitAfterTenAds() {
        // Ten ads already counted, so the next add that goes through is expected to set the
        // counter back to 1 and mark 18timePassed.
        prefs("stop18").edit().putInt("stop18m", 10).commit();
        MainFragment f = start();
        ConnectivityManager manager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the add is refused with a toast and the time stays at the default
        // 20 minutes.
        shadowOf(manager).setActiveNetworkInfo(null);
        click(f);
        assertEquals("Sin conexión a internet. Por favor, revisa tu conexión e inténtalo nuevamente.", ShadowToast.getTextOfLatestToast());
        assertEquals("00:20:00", time(f));

        // Restoring the saved network lets the same click go through: 20 minutes plus 7 for an ad
        // without a referral key gives 00:27:00.
        shadowOf(manager).setActiveNetworkInfo(network);
        click(f);
        assertEquals("00:27:00", time(f));
        assertTrue(prefs("DayCounterPrefs").getBoolean("18timePassed", false));
        assertEquals(1, prefs("stop18").getInt("stop18m", 0));
        // A second click right after is refused with the wait message while the time stays at 27
        // minutes.
        click(f);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Esperá 17 minutos para agregar más tiempo."));
        assertEquals("00:27:00", time(f));
    }

    @Test
    public void referralKeyRewardsFiveMinutesUpToTheDailyLimit() {
        // An owner key makes an ad worth 5 minutes instead of 7, and both click counters start one
        // below 103.
        prefs("AppPrefs").edit().putString("ownerClavel", "clave").commit();
        prefs("complete103").edit().putInt("complete103Clicks", 102).commit();
        prefs("counter_ads").edit().putInt("counter_key", 102).commit();
        // The day's challenge started an hour ago (no daily reset at start).
        prefs("BPPreferences").edit().putLong("bpDailyTime", System.currentTimeMillis() - 3600000L).commit();
        // 20 + 5 gives 00:25:00; both counters reach 103 and the day's click challenge is marked
        // complete.
        MainFragment f = click(start());
        assertEquals("00:25:00", time(f));
        assertEquals(103, prefs("counter_ads").getInt("counter_key", 0));
        assertEquals(103, prefs("complete103").getInt("complete103Clicks", 0));
        assertTrue(prefs("BPPreferences").getBoolean("clickCompletado", false));

        // At 103 the next click adds nothing and shows the limit toast.
        click(f);
        assertEquals("Maximo tiempo agregado.", ShadowToast.getTextOfLatestToast());
        assertEquals("00:25:00", time(f));
    }

    /**
     * Starts the screen, waits until the view model's pendingAction equals the expected
     * subscription answer, then checks that the same answer was stored as sharedToken.
     */
    MainFragment subscriptionAnswer(Boolean expected) throws Exception {
        MainFragment f = start();
        // The answer arrives off the main looper, so each round sleeps real time and then idles
        // the looper to deliver it: at most 100 rounds of 20 ms, about two seconds, before the
        // assertion below fails.
        for (int i = 0; i < 100 && !expected.equals(f.viewModel.pendingAction.getValue()); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(expected, f.viewModel.pendingAction.getValue());
        assertEquals(expected, prefs("AppPrefs").getBoolean("sharedToken", false));
        return f;
    }

    @Test
    public void subscriberGetsFullDayWithoutAdsOrAdding() throws Exception {
        // A granted purchase for no_interstitial is what makes the answer true.
        zzan.grantPurchase("no_interstitial", "subs", "token");
        // The answer comes after the first onResume and applies at once.
        MainFragment f = subscriptionAnswer(true);
        // A subscriber sees a full 24-hour day, and the banner rows collapse to zero height with
        // no top margin.
        assertEquals("24:00:00", time(f));
        assertEquals(0, f.binding.linearAd1.getLayoutParams().height);
        assertEquals(0, f.binding.linearAd7.getLayoutParams().height);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) f.binding.greyView2.getLayoutParams()).topMargin);
        // Adding time is refused with the subscription toast and the time stays at 24 hours.
        click(f);
        assertEquals("Tienes suscripcion activa. Disfrutala.", ShadowToast.getTextOfLatestToast());
        assertEquals("24:00:00", time(f));
    }

    @Test
    public void lapsedSubscriptionWithoutSignInAddsTimeAgain() throws Exception {
        // A stored sharedToken, with no purchase granted and nobody signed in, is expected to be
        // answered false and overwritten.
        prefs("AppPrefs").edit().putBoolean("sharedToken", true).commit();
        // Once the answer is false the add works as for anyone else: 20 + 7 = 27 minutes.
        MainFragment f = click(subscriptionAnswer(false));
        assertEquals("00:27:00", time(f));
    }

    @Test
    public void timeTipTellsTheDailyWindowLeft() {
        prefs("complete103").edit().putInt("complete103Clicks", 1).commit();
        // The day began 9000000 - 30000 = 8970000 ms ago; the 7-hour window of 25200000 ms leaves
        // 16230000 ms, or 270.5 minutes, which the tip reads as 4 hours and 30 minutes.
        prefs("BPPreferences").edit().putLong("bpDailyTime", System.currentTimeMillis() - 9000000L + 30000L).commit();
        start().binding.btnConsejoTime.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("progreso diario: 4 horas y 30 minutos."));
    }

    @Test
    public void dailyResetOnlyWhenDueAndNotSubscribed() {
        long now = System.currentTimeMillis();
        prefs("AppPrefs").edit().putString("ownerClavel", "clave").commit();
        prefs("complete103").edit().putInt("complete103Clicks", 50).commit();
        // Six hours in is not due yet, so the start leaves the 50 clicks alone.
        prefs("BPPreferences").edit().putLong("bpDailyTime", now - 6 * 3600000L).commit();
        MainFragment f = start();
        // Eight hours in, but hasCompleted7hs is already set, so this resume must not reset again.
        prefs("BPPreferences").edit().putLong("bpDailyTime", now - 8 * 3600000L).commit();
        prefs("AppPrefs").edit().putBoolean("hasCompleted7hs", true).commit();
        resume();
        // Flag cleared but sharedToken set: a subscriber's resume must not reset either.
        prefs("AppPrefs").edit().putBoolean("hasCompleted7hs", false).putBoolean("sharedToken", true).commit();
        resume();
        // None of the three states reset the clicks or the time, or posted the daily notification
        // with id 2.
        assertEquals(50, prefs("complete103").getInt("complete103Clicks", 0));
        assertEquals("00:20:00", time(f));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(2));
    }

    @Test
    public void firstRunTipsOnlyWhenDue() {
        // A tip shown 10 seconds ago keeps the first-run tip from appearing.
        prefs("AppPrefs").edit().putLong("lastTooltipTime", System.currentTimeMillis() - 10000L).commit();
        start();
        idle(1000);
        assertNull(bubble(controller.get()));
        // The next two setups, a saved miClavel and then help tooltips switched off without a key,
        // are each replayed through resume(); the final check finds no bubble over the activity.
        prefs("AppPrefs").edit().putLong("lastTooltipTime", 0).putString("miClavel", "clave").commit();
        resume();
        idle(1000);
        prefs("AppPrefs").edit().remove("miClavel").putBoolean("showHelpTooltips", false).commit();
        resume();
        idle(1000);
        assertNull(bubble(controller.get()));
    }

    @Test
    public void holdSwitchesExcludeEachOtherAndPinPickers() {
        MainFragment f = start();
        // np1 offers values from 3 to 20.
        assertEquals(3, f.binding.np1.getMinValue());
        assertEquals(20, f.binding.np1.getMaxValue());
        // Values above 3 let the test see switchMain3 pin both np2 and np4 down to 3 and disable
        // them.
        f.binding.np2.setValue(9);
        f.binding.np4.setValue(9);
        f.binding.switchMain3.setChecked(true);
        assertEquals(3, f.binding.np2.getValue());
        assertEquals(3, f.binding.np4.getValue());
        assertFalse(f.binding.np2.isEnabled() || f.binding.np4.isEnabled());
        assertEquals(View.VISIBLE, f.binding.timeValueHint.getVisibility());

        // Turning on switchMain turns switchMain3 off, so only one hold switch stays on; np2 is
        // freed while np4 stays locked.
        f.binding.switchMain.setChecked(true);
        assertFalse(f.binding.switchMain3.isChecked());
        assertTrue(f.binding.np2.isEnabled());
        assertFalse(f.binding.np4.isEnabled());
        assertEquals(View.INVISIBLE, f.binding.maxValueHint.getVisibility());
        // The view model's picker flags agree with the pickers.
        assertEquals(Boolean.FALSE, f.viewModel.timePickerEnabled.getValue());
        assertEquals(Boolean.TRUE, f.viewModel.maxPickerEnabled.getValue());

        // With no hold switch on, np4 is enabled again and the time hint hides.
        f.binding.switchMain.setChecked(false);
        assertTrue(f.binding.np4.isEnabled());
        assertEquals(View.INVISIBLE, f.binding.timeValueHint.getVisibility());

        // switchMain2 turned on after switchMain3 leaves np2 locked and np4 free, and the view
        // model's flags switch to match.
        f.binding.switchMain3.setChecked(true);
        f.binding.switchMain2.setChecked(true);
        assertFalse(f.binding.np2.isEnabled());
        assertTrue(f.binding.np4.isEnabled());
        assertEquals(Boolean.FALSE, f.viewModel.maxPickerEnabled.getValue());
        assertEquals(Boolean.TRUE, f.viewModel.timePickerEnabled.getValue());
    }
}
