/*
 * Robolectric tests that launch MainActivity, press MainFragment's buttons and pickers, and then
 * check the AlertSoundController in the view model, its LiveData flags, the ToastService start and
 * stop intents, and the usage timer. The main looper runs only when idle is called, so every time
 * in an assertion is virtual milliseconds after a tap. timeline samples toasts on a 100 ms grid to
 * read the order of phases. Tests that change settings go through inSettings, which re-reads f, so
 * later steps act on the fragment shown after returning.
 */
package app.referral;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorbevik.MainActivity;
import com.dorbevik.MainFragment;
import com.dorbevik.R;
import com.dorbevik.SettingsFragment;
import com.dorbevik.ToastService;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.tasks.BillingResult;
import app.tasks.PlayBillingClient;

/** Breathing sessions started from the main screen, the phase engine, stop and the usage countdown. */
@RunWith(RobolectricTestRunner.class)
public class BreathSessionTest {
    /**
     * The toast expected whenever a start is refused because the countdown has no time left.
     */
    private static final String NO_TIME = "Por favor, agrega tiempo antes de continuar.";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in setUp: each key is the DataSource built from an R.raw resource URI, and each value
     * is that resource's field name, so clips() can name what a player loaded.
     */
    private final Map<DataSource, String> clipNames = new HashMap<>();
    private MainActivity activity;
    /**
     * Set by launch and inSettings from current(), never cached across navigation.
     */
    private MainFragment f;

    /**
     * Resets the shared Firestore, auth and purchase state so tests do not leak into each other,
     * then builds the clip-name table before any activity exists.
     */
    @Before
    public void setUp() throws Exception {
        // The first-run tips tour is off, as the settings' help switch leaves it.
        prefs("AppPrefs").edit().putBoolean("showHelpTooltips", false).commit();
        FirebaseFirestore.reset();
        FirebaseAuth.getInstance().signOut();
        zzan.clearPurchases();
        // Every media player reports a 400 ms duration and no preparation delay, so prepares
        // finish without extra idling.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // Reads each static id in R.raw by reflection; clips() finds a name only when the app
        // loads a clip through a URI of this same form.
        for (Field field : R.raw.class.getFields()) {
            clipNames.put(DataSource.toDataSource(app, Uri.parse("android.resource://com.dorbevik/" + field.getInt(null))), field.getName());
        }
    }

    /**
     * Advances the virtual clock by ms and runs every main-looper message that falls due;
     * SystemClock.uptimeMillis moves with it.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    /**
     * The activity's primary navigation fragment is the nav host; its child manager's primary
     * fragment is the screen on display.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private MainFragment launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during setup run before the visible fragment is read.
        idle(100);
        return f = (MainFragment) current();
    }

    /** Opens the settings screen from the main screen, changes it and goes back. */
    private void inSettings(Consumer<SettingsFragment> change) {
        f.binding.ajusteButton.performClick();
        idle(100);
        change.accept((SettingsFragment) current());
        // Going back returns to the main screen, and idling lets the transaction finish before
        // current() is read again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(100);
        f = (MainFragment) current();
    }

    /** Saves a custom technique from the four pickers. */
    private void saveCustom(int in, int holdIn, int ex, int holdOut) {
        // The values are seconds; the saved technique becomes counts of 1000 times them, so 5, 6,
        // 7, 8 give 5000, 6000, 7000, 8000.
        f.binding.np1.setValue(in);
        f.binding.np2.setValue(holdIn);
        f.binding.np3.setValue(ex);
        f.binding.np4.setValue(holdOut);
        f.binding.btnSave.performClick();
    }

    /**
     * Reads the four players in phase order and turns each data source back into its raw resource
     * name; a source missing from clipNames joins as "null".
     */
    private String clips(AlertSoundController s) {
        List<String> names = new ArrayList<>();
        for (MediaPlayer p : new MediaPlayer[]{s.firstPlayer, s.secondPlayer, s.thirdPlayer, s.fourthPlayer}) {
            names.add(clipNames.get(shadowOf(p).getDataSource()));
        }
        return String.join(",", names);
    }

    /**
     * The four phase lengths in ms in the order inhale, hold-in, exhale, hold-out; the 6-0-6-0
     * preset gives 6000, 0, 6000, 0.
     */
    private static int[] counts(AlertSoundController s) {
        return new int[]{s.delayMillis, s.countA, s.countB, s.countC};
    }

    /** Taps the view; returns the clock time when the tap has been handled. */
    private static long tap(View view) {
        view.performClick();
        // The clock is read after performClick, so times passed to timeline count from the moment
        // the click's own work is done.
        return SystemClock.uptimeMillis();
    }

    /** The toasts shown until the clock reaches since + until, with their times after since (100 ms steps). */
    private static String timeline(long since, long until) {
        StringBuilder out = new StringBuilder();
        int seen = ShadowToast.shownToastCount();
        // The loop starts at the first 100 ms mark past the time already spent since `since`. If
        // 12000 ms have passed, it resumes at 12100, so a second call with the same since
        // continues where the first stopped. Only the latest toast in each step is recorded, and a
        // toast is reported at the next mark, for example 4500.
        for (long t = (SystemClock.uptimeMillis() - since) / 100 * 100 + 100; t <= until; t += 100) {
            // Idles to the absolute target since + t rather than a fixed 100 ms, so earlier idles
            // cannot make the marks drift.
            idle(since + t - SystemClock.uptimeMillis());
            if (ShadowToast.shownToastCount() != seen) {
                seen = ShadowToast.shownToastCount();
                out.append(t).append(' ').append(ShadowToast.getTextOfLatestToast()).append(", ");
            }
        }
        return out.toString();
    }

    /** A referral code is saved and today's progress has just begun (no daily reset on launch). */
    private void withReferralCode() {
        // A saved referral code switches on the reward and notice paths that the later tests
        // check.
        prefs("AppPrefs").edit().putString("ownerClavel", "CLAVE1").commit();
        // bpDailyTime set to now makes today's window look just started, so launch runs no daily
        // reset.
        prefs("BPPreferences").edit().putLong("bpDailyTime", System.currentTimeMillis()).commit();
    }

    /**
     * A saved remaining time of 0 ms makes all six start buttons, presets and custom alike, refuse
     * with only a toast: no controller, dialog, service or running timer.
     */
    @Test
    public void withNoTimeLeftEveryStartButtonOnlyToasts() {
        prefs("TimerMain").edit().putLong("time", 0).commit();
        launch();
        for (View button : new View[]{f.binding.button66, f.binding.button1, f.binding.button2,
                f.binding.button3, f.binding.button4, f.binding.btnYoga}) {
            // Reset before each click, so each assertion sees that button's own toast.
            ShadowToast.reset();
            button.performClick();
            assertEquals(NO_TIME, ShadowToast.getTextOfLatestToast());
        }
        assertNull(f.viewModel.repository);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(f.timerManager.running);
    }

    /**
     * Each preset started while another runs stops the old controller and sets up its own counts,
     * flags and service start.
     */
    @Test
    public void presetsStopTheRunningSessionAndStartTheirOwn() {
        launch();
        View[] buttons = {f.binding.button66, f.binding.button1, f.binding.button2, f.binding.button3};
        // In order: button66 6-0-6-0, button1 4-4-4-4, button2 4.5-7.5-8.5-0 and button3 8-8-8-8,
        // in ms.
        int[][] counts = {{6000, 0, 6000, 0}, {4000, 4000, 4000, 4000}, {4500, 7500, 8500, 0}, {8000, 8000, 8000, 8000}};
        // notified follows whether hold-in is non-zero and enabled whether hold-out is non-zero;
        // button2 has hold-in 7500 but hold-out 0, so it gives true, false.
        boolean[][] holds = {{false, false}, {true, true}, {true, false}, {true, true}};
        // step is the technique number each preset sets; dbFlags is the button-state row each
        // preset sets to 1, with button66 using row 6.
        int[] steps = {1, 1, 2, 3}, dbFlags = {6, 1, 2, 3};
        AlertSoundController previous = null;
        for (int i = 0; i < 4; i++) {
            buttons[i].performClick();
            AlertSoundController s = f.viewModel.repository;
            assertArrayEquals(counts[i], counts(s));
            assertEquals(holds[i][0], f.viewModel.notified.getValue());
            assertEquals(holds[i][1], f.viewModel.enabled.getValue());
            assertEquals(steps[i], (int) f.viewModel.step.getValue());
            assertEquals(1, f.dbHelper.getButtonState(dbFlags[i]));
            // adsRemoved, premium and tutorialActive are each true for exactly one preset:
            // button1, button2 and button3.
            assertEquals(i == 1, f.viewModel.adsRemoved.getValue());
            assertEquals(i == 2, f.viewModel.premium.getValue());
            assertEquals(i == 3, f.viewModel.tutorialActive.getValue());
            assertTrue(f.viewModel.sequenceActive.getValue());
            assertTrue(f.viewModel.loading.getValue());
            assertFalse(f.viewModel.visible.getValue());
            assertTrue(f.timerManager.running);
            assertEquals("INHALÁ", ShadowToast.getTextOfLatestToast());
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(ToastService.class.getName(), service.getComponent().getClassName());
            assertTrue(service.hasExtra("settingsViewModel"));
            if (previous != null) {
                // The replaced controller is marked stopped and its first player reference is
                // cleared.
                assertTrue(previous.stopped);
                assertNull(previous.firstPlayer);
            }
            previous = s;
        }
        // Row 1, set by button1 in the second round, is back to 0 by the end, so a later preset
        // clears an earlier one's row.
        assertEquals(0, f.dbHelper.getButtonState(1));
    }

    /**
     * Without a saved custom technique, both custom buttons only show the help dialog; confirming
     * it closes the dialog and starts nothing.
     */
    @Test
    public void customTechniqueNeedsASavedOneAndOtherwiseShowsTheDialog() {
        launch();
        for (View button : new View[]{f.binding.button4, f.binding.btnYoga}) {
            button.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(R.string.Elige_la_duración_en_segundos_para_cada_paso_selecciona_la_cantidad_de_pasos_que_tendrá_la_respiración_con_los_interruptores_si_deseas_menos_de_4_guarda_la_configuración_y_elige_entre_el_botón_para_una_sesión_de_respiraciones_continuas_o_inicia_en_modo_secuencia_según_el_intervalo_de_tiempo_elegido_en_los_ajustes_),
                    shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(100);
            assertFalse(dialog.isShowing());
            assertNull(f.viewModel.repository);
            assertNull(shadowOf(app).getNextStartedService());
        }
    }

    /**
     * button4 runs the saved technique continuously as step 4 with row 4 set. btnYoga runs it in
     * sequence mode, where each checked switch takes a phase to 0 and the step becomes 5, 6 or 7.
     */
    @Test
    public void savedCustomTechniqueStartsContinuousOrInSequenceWithTheSwitchesTechnique() {
        launch();
        saveCustom(5, 6, 7, 8);
        f.binding.button4.performClick();
        assertEquals(4, (int) f.viewModel.step.getValue());
        assertArrayEquals(new int[]{5000, 6000, 7000, 8000}, counts(f.viewModel.repository));
        assertEquals(1, f.dbHelper.getButtonState(4));
        assertTrue(f.viewModel.loading.getValue());
        assertTrue(f.viewModel.loadingDialog.getValue());
        assertEquals(ToastService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(f.timerManager.running);

        View[] switches = {f.binding.switchMain, f.binding.switchMain2, f.binding.switchMain3};
        // switchMain zeroes hold-out, switchMain2 zeroes hold-in and switchMain3 zeroes both, as
        // the expected counts show. Earlier switches are never unchecked, so each row depends on
        // this order.
        int[][] counts = {{5000, 6000, 7000, 0}, {5000, 0, 7000, 8000}, {5000, 0, 7000, 0}};
        for (int i = 0; i < 3; i++) {
            AlertSoundController previous = f.viewModel.repository;
            ((android.widget.CompoundButton) switches[i]).setChecked(true);
            f.binding.btnYoga.performClick();
            assertTrue(previous.stopped);
            assertEquals(5 + i, (int) f.viewModel.step.getValue());
            assertArrayEquals(counts[i], counts(f.viewModel.repository));
            // The sequence start shows visible true and loading false, the reverse of the
            // continuous start above, and moves the active row from 4 to 7.
            assertTrue(f.viewModel.visible.getValue());
            assertFalse(f.viewModel.loading.getValue());
            assertEquals(1, f.dbHelper.getButtonState(7));
            assertEquals(0, f.dbHelper.getButtonState(4));
        }
    }

    /**
     * Traces the button2 preset through more than one cycle: the hold starts at 4500, the exhale
     * at 4500+7500=12000, the next inhale at 12000+8500=20500 and the hold at 20500+4500=25000.
     */
    @Test
    public void phasesFollowInOrderWithTheirClipsAndTimesAndTheSessionCycles() {
        launch();
        long start = tap(f.binding.button2); // 4-7-8 with beep: 4500 / 7500 / 8500, no hold-out
        AlertSoundController s = f.viewModel.repository;
        MediaPlayer[] players = {s.firstPlayer, s.secondPlayer, s.thirdPlayer, s.fourthPlayer};
        assertEquals("INHALÁ", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players[0]).getState());
        // Only the first clip plays at once; the next one waits prepared for its phase.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(players[1]).getState());
        assertEquals("4500 MANTENÉ, 12000 EXHALÁ, ", timeline(start, 12000));
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(players[1]).getState());
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(players[2]).getState());
        assertEquals("20500 INHALÁ, 25000 MANTENÉ, ", timeline(start, 25000));
        // Hold-out is 0 in this preset, so the fourth player is never started and stays prepared.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(players[3]).getState());
        // One full cycle has ended, so the play counter reads 1.
        assertEquals(1, s.playCount);
    }

    /**
     * Phases of 0 ms produce no toast. The 6-0-6-0 preset goes straight from exhale to inhale
     * every 6000 ms. The custom 4-5-6-7 without hold-in gives exhale at 4000, hold at
     * 4000+6000=10000 and inhale at 10000+7000=17000, then repeats.
     */
    @Test
    public void holdsATechniqueLacksAreSkippedInEveryCycle() {
        launch();
        long start = tap(f.binding.button66); // 6-0-6-0
        assertEquals("6000 EXHALÁ, 12000 INHALÁ, 18000 EXHALÁ, 24000 INHALÁ, ", timeline(start, 24000));
        saveCustom(4, 5, 6, 7);
        f.binding.switchMain2.setChecked(true); // no hold-in: technique 6
        start = tap(f.binding.button4);
        assertEquals("4000 EXHALÁ, 10000 MANTENÉ, 17000 INHALÁ, 21000 EXHALÁ, 27000 MANTENÉ, 34000 INHALÁ, ",
                timeline(start, 34000));
    }

    /**
     * With 2 repeats and a 1 minute interval, two 4 × 3000 ms cycles end at 24000. The next inhale
     * comes 60000 ms later, at 84000, with no toast in between.
     */
    @Test
    public void sequenceModeRunsTheSavedCyclesThenPausesTheSavedMinutes() {
        launch();
        inSettings(s -> {
            s.binding.repeatPicker.setValue(2);
            s.binding.intervalPicker.setValue(1);
            s.binding.saveButton.performClick();
        });
        saveCustom(3, 3, 3, 3);
        long start = tap(f.binding.btnYoga);
        assertEquals("3000 MANTENÉ, 6000 EXHALÁ, 9000 MANTENÉ, 12000 INHALÁ, 15000 MANTENÉ, 18000 EXHALÁ, "
                + "21000 MANTENÉ, 84000 INHALÁ, ", timeline(start, 84000));
        // In sequence mode the counter stays 0 across these cycles, while the continuous run
        // reached 1 after one.
        assertEquals(0, f.viewModel.repository.playCount);
    }

    /**
     * 4-4-4-4 phases last 4000 ms each, so 1000, 5000, 9000 and 13000 fall in inhale, hold-in,
     * exhale and hold-out. Stop must silence the session from each of them.
     */
    @Test
    public void stopInEveryPhaseSilencesTheSession() {
        launch();
        for (long inPhase : new long[]{1000, 5000, 9000, 13000}) {
            f.binding.button1.performClick(); // 4-4-4-4
            idle(inPhase);
            AlertSoundController s = f.viewModel.repository;
            // The players are captured before stop because stop clears the controller reference.
            MediaPlayer[] players = {s.firstPlayer, s.secondPlayer, s.thirdPlayer, s.fourthPlayer};
            f.binding.stopButton.performClick();
            int shown = ShadowToast.shownToastCount();
            // 30 s idle without a new toast shows that no phase message stays queued after stop.
            idle(30000);
            assertEquals(shown, ShadowToast.shownToastCount());
            for (MediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
            assertNull(f.viewModel.repository);
        }
    }

    /**
     * The settings mode switches pick a sound set, and each phase gets that set's clip. A 0 ms
     * phase gets the mute clip, and in the tibetan set a phase under 5 s gets the short clip
     * ending in "s".
     */
    @Test
    public void soundSetsFollowTheSettingsModeSwitches() {
        launch();
        String[] sets = {"muse", "japan", "tibetan", "mute", "beep"};
        for (int i = 0; i < 5; i++) {
            final int mode = i;
            inSettings(s -> ((android.widget.CompoundButton) new View[]{s.binding.modeSwitch2, s.binding.modeSwitch3,
                    s.binding.modeSwitch4, s.binding.modeSwitch5, s.binding.modeSwitch1}[mode]).setChecked(true));
            f.binding.button1.performClick();
            String set = sets[i];
            String expected = set.equals("mute") ? "mute,mute,mute,mute"
                    : set.equals("tibetan") ? "tibetaninhales,tibetankeeps,tibetanexhales,tibetankeeps"
                    : set + "inhale," + set + "keep," + set + "exhale," + set + "keep";
            assertEquals(expected, clips(f.viewModel.repository));
            f.binding.button66.performClick();
            // 6-0-6-0 has no holds, so those two slots load mute; tibetan 6 s phases get the plain
            // clips, not the short ones.
            assertEquals(set.equals("tibetan") ? "tibetaninhale,mute,tibetanexhale,mute"
                    : set.equals("mute") ? expected : set + "inhale,mute," + set + "exhale,mute", clips(f.viewModel.repository));
            f.binding.stopButton.performClick();
        }
        inSettings(s -> s.binding.modeSwitch4.setChecked(true));
        saveCustom(3, 6, 6, 6);
        // With custom 3-6-6-6 only the 3 s inhale is under 5 s, so only it gets the short tibetan
        // clip.
        f.binding.button4.performClick();
        assertEquals("tibetaninhales,tibetankeep,tibetanexhale,tibetankeep", clips(f.viewModel.repository));
        // Every phase under 5 seconds gets its short clip, in each technique (4, 5, 6, 7).
        saveCustom(3, 3, 4, 6);
        String[] expected = {"tibetaninhales,tibetankeeps,tibetanexhales,tibetankeep", "tibetaninhales,tibetankeeps,tibetanexhales,mute",
                "tibetaninhales,mute,tibetanexhales,tibetankeep", "tibetaninhales,mute,tibetanexhales,mute"};
        // Index 0 is technique 4 with no switch; each later round also checks one more switch, as
        // in the sequence test above, giving techniques 5, 6 and 7.
        android.widget.CompoundButton[] switches = {null, f.binding.switchMain, f.binding.switchMain2, f.binding.switchMain3};
        for (int i = 0; i < 4; i++) {
            if (switches[i] != null) switches[i].setChecked(true);
            f.binding.button4.performClick();
            assertEquals(expected[i], clips(f.viewModel.repository));
        }
    }

    /**
     * Stop with no session stops no service and leaves the power button disabled with its normal
     * icon. A running session enables it with the pressed icon, and stop tears everything down.
     */
    @Test
    public void stopButtonEndsSessionServiceAndTimerAndThePowerButtonFollows() {
        launch();
        f.binding.stopButton.performClick();
        assertNull(shadowOf(app).getNextStoppedService());
        assertFalse(f.binding.powerButton.isEnabled());
        assertEquals(R.drawable.ic_baseline_power_settings_new_24,
                shadowOf(f.binding.powerButton.getBackground()).getCreatedFromResId());

        f.binding.button3.performClick();
        idle(2000);
        assertTrue(f.binding.powerButton.isEnabled());
        assertEquals(R.drawable.ic_baseline_power_settings_new_24_pressed,
                shadowOf(f.binding.powerButton.getBackground()).getCreatedFromResId());
        MediaPlayer first = f.viewModel.repository.firstPlayer;
        f.binding.stopButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNull(f.viewModel.repository);
        assertFalse(f.viewModel.sequenceActive.getValue());
        assertEquals(ToastService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(f.timerManager.running);
        assertNull(f.timerManager.timer);
        // The 2000 ms idled were taken from the countdown before stop saved the remaining time;
        // the further 5 s idle below leaves totalTime equal to it because the timer is stopped.
        assertEquals(1198000, prefs("TimerMain").getLong("time", -1));
        assertEquals(0, f.dbHelper.getButtonState(3));
        assertTrue(f.viewModel.loading.getValue());
        assertFalse(f.binding.powerButton.isEnabled());
        assertEquals(R.drawable.ic_baseline_power_settings_new_24,
                shadowOf(f.binding.powerButton.getBackground()).getCreatedFromResId());
        idle(5000);
        assertEquals(1198000, f.timerManager.totalTime);
    }

    /**
     * With 3000 ms left, each tick updates the seconds field and saves the remaining time, for
     * example 02 and 2000 after one second. Reaching zero by 3500 ms stops the session, service
     * and timer, and later starts are refused.
     */
    @Test
    public void countdownShowsAndSavesTheTimeAndAtZeroStopsSessionAndService() {
        prefs("TimerMain").edit().putLong("time", 3000).commit();
        launch();
        assertEquals("03", f.binding.timeText3.getText().toString());
        f.binding.button1.performClick();
        idle(1000);
        assertEquals("02", f.binding.timeText3.getText().toString());
        assertEquals(2000, prefs("TimerMain").getLong("time", -1));
        MediaPlayer first = f.viewModel.repository.firstPlayer;
        idle(2500);
        assertEquals("00:00:00", f.binding.timeText1.getText() + ":" + f.binding.timeText2.getText() + ":" + f.binding.timeText3.getText());
        assertEquals(0, prefs("TimerMain").getLong("time", -1));
        assertEquals(3000, f.timerManager.elapsedTime);
        assertFalse(f.timerManager.running);
        assertNull(f.viewModel.repository);
        assertFalse(f.viewModel.sequenceActive.getValue());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ToastService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        f.binding.button1.performClick();
        assertEquals(NO_TIME, ShadowToast.getTextOfLatestToast());
        assertNull(f.viewModel.repository);
    }

    /**
     * elapsed_time starts at 17,998,000 ms, 2000 ms short of 5 hours (18,000,000). The 2500 ms run
     * crosses it, which sets row 11, the Firestore and local flags, and resets elapsedTime. The
     * second crossing resets elapsedTime again but leaves row 11 at 0, so the reward is not given
     * twice.
     */
    @Test
    public void fiveHoursOfUseWithAReferralCodeGiveTheRewardOnce() {
        String uid = FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("ana@example.com|Ana", null))
                .getResult().getUser().getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("completadoTIME", false);
        FirebaseFirestore.getInstance().collection("users").document(uid).set(user);
        withReferralCode();
        prefs("TimerMain").edit().putLong("elapsed_time", 17_998_000L).commit();
        launch();
        f.binding.button66.performClick();
        idle(2500);
        assertEquals(1, f.dbHelper.getButtonState(11));
        assertEquals(Boolean.TRUE, FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().getBoolean("completadoTIME"));
        assertTrue(prefs("BPPreferences").getBoolean("completadoTIME", false));
        assertTrue(prefs("BPPreferences").getBoolean("timeCompletado", false));
        assertTrue(f.timerManager.elapsedTime < 5000);

        f.dbHelper.saveButtonState(11, 0);
        // 1000 ms short of 5 hours, so the 2000 ms idle crosses the mark again.
        f.timerManager.elapsedTime = 17_999_000L;
        idle(2000);
        assertEquals(0, f.dbHelper.getButtonState(11));
        assertTrue(f.timerManager.elapsedTime < 5000);
    }

    /**
     * A passed ad limit saved 19 minutes ago, past the 18-minute wait, leads to notification id 2
     * during a session. The notification opens MainActivity through an immutable PendingIntent and
     * clears the flag.
     */
    @Test
    public void addTimeNoticeComes18MinutesAfterTheAdLimitAndOpensTheApp() {
        withReferralCode();
        prefs("DayCounterPrefs").edit().putBoolean("18timePassed", true)
                .putLong("18timeMillis", System.currentTimeMillis() - 19 * 60000L).commit();
        launch();
        f.binding.button66.performClick();
        idle(1500);
        Notification n = shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(2);
        assertEquals("Ya puedes agregar tiempo", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("default_notification_channel_id", n.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue((shadowOf(n.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertFalse(prefs("DayCounterPrefs").getBoolean("18timePassed", true));
    }

    /**
     * Rebuilds ToastService from the intent the app started it with; after startCommand it runs in
     * the foreground with notification id 1 and the media-playback type, which the manifest also
     * declares.
     */
    @Test
    public void toastServiceGoesForegroundWithItsNotificationAndType() throws Exception {
        launch();
        f.binding.button66.performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        ToastService service = Robolectric.buildService(ToastService.class, intent).create().startCommand(0, 1).get();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("default_notification_channel_id", shadowOf(service).getLastForegroundNotification().getChannelId());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, service.getForegroundServiceType());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, app.getPackageManager()
                .getServiceInfo(new ComponentName(app, ToastService.class), 0).getForegroundServiceType());
    }

    /**
     * After a purchase update with response code -1 and no service, the client becomes ready again
     * exactly 3000 ms later: not at 2999 ms, but after the last 1 ms.
     */
    @Test
    public void billingReconnectsThreeSecondsAfterADisconnectedPurchase() {
        launch();
        PlayBillingClient client = (PlayBillingClient) activity.subscriptionManager.billingClient;
        client.service = null;
        BillingResult disconnected = new BillingResult();
        disconnected.responseCode = -1;
        activity.subscriptionManager.onPurchasesUpdated(disconnected, null);
        idle(2999);
        assertFalse(client.isReady());
        idle(1);
        assertTrue(client.isReady());
    }
}
