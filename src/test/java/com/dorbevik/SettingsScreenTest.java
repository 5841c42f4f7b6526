/*
 * Robolectric tests of SettingsFragment, reached from MainFragment's gear button, and of
 * LinkActivity. start() acts as a new app launch: it destroys the previous MainActivity, resets
 * the night mode held in memory and builds a new activity. current() always looks up the
 * navigation host's primary fragment, so helpers still work after navigation or an activity
 * recreation. Settings are checked in AppDatabaseHelper tables, in view model LiveData and in the
 * widgets. setUp turns help tooltips off so no help bubble covers the views being clicked.
 */
package com.dorbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.referral.AppDatabaseHelper;
import app.referral.MainViewModel;

/** The settings screen reached from the main screen's gear, the link page and the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The MainActivity of the current start; start() and tearDown destroy it before it is replaced
     * or left.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Activities left alive by earlier test classes in this JVM would be recreated (and fail)
        // when MainActivity applies the saved night mode: forget them.
        java.lang.reflect.Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        FirebaseFirestore.reset();
        FirebaseAuth.getInstance().signOut();
        // A purchase left by another test class would change the main screen this class builds.
        zzan.clearPurchases();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Every media source reports a 400 ms duration and no preparation delay, so players made
        // by the session can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // commit() writes at once, so the flag is already stored when MainActivity reads it.
        app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putBoolean("showHelpTooltips", false).commit();
    }

    @After
    public void tearDown() {
        // A live activity would follow the next test's night mode changes.
        if (controller != null) controller.pause().stop().destroy();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private static void idle() {
        // Runs only tasks already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        // controller.get() returns the recreated activity after a theme change, so the fragment is
        // looked up fresh on every call.
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A new start of the app: MainActivity with the main screen. */
    private MainFragment start() {
        if (controller != null) controller.pause().stop().destroy();
        // A new process: the night mode held in memory is gone.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return (MainFragment) current();
    }

    /** Taps the main screen's gear. */
    private SettingsFragment gear() {
        ((MainFragment) current()).binding.ajusteButton.performClick();
        idle();
        return (SettingsFragment) current();
    }

    private MainViewModel viewModel() {
        return ((MainFragment) current()).viewModel;
    }

    private static int color(View v) {
        // Reads the default color of the view's GradientDrawable background; any other background
        // throws ClassCastException.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    /** Starts the 6-0-6-0 session from the main screen. */
    private void startSequence() {
        ((MainFragment) current()).binding.button66.performClick();
        idle();
        assertTrue(viewModel().sequenceActive.getValue());
        assertEquals(1, sequenceState());
        shadowOf(app).clearStartedServices();
    }

    private long sequenceState() {
        // Reads the single sequence_state value from the sequencestate table.
        return DatabaseUtils.longForQuery(new AppDatabaseHelper(app).getReadableDatabase(), "SELECT sequence_state FROM sequencestate", null);
    }

    private void assertSequenceStopped(MainViewModel vm) {
        // The session's countdown stops too, keeping the time left.
        long left = vm.settings.totalTime;
        // Five seconds later totalTime is unchanged, so the countdown no longer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(left, vm.settings.totalTime);
        assertNull(vm.repository);
        assertFalse(vm.sequenceActive.getValue());
        // A stopped session clears the repository and the sequenceActive flag, stops ToastService
        // and writes sequence_state 0.
        assertEquals(ToastService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, sequenceState());
    }

    @Test
    public void backReturnsToMainScreen() {
        start();
        SettingsFragment s = gear();
        s.binding.backButton.performClick();
        idle();
        assertTrue(current() instanceof MainFragment);
        assertEquals(R.id.homeFragment, NavHostFragment.findNavController(current()).getCurrentDestination().getId());
    }

    @Test
    public void saveLoopSettingsStopsSequenceAndInfoButtonsTellSavedValues() {
        start();
        startSequence();
        MainViewModel vm = viewModel();
        SettingsFragment s = gear();
        s.binding.repeatPicker.setValue(5);
        s.binding.intervalPicker.setValue(30);
        // Saving sets the view model's repeat count and interval, stores them as settings 1 and 2,
        // and stops the running session.
        s.binding.saveButton.performClick();
        assertEquals(5, (int) vm.repeatCount.getValue());
        assertEquals(30, (int) vm.intervalMinutes.getValue());
        AppDatabaseHelper db = new AppDatabaseHelper(app);
        assertEquals(5, db.getSetting(1));
        assertEquals(30, db.getSetting(2));
        assertSequenceStopped(vm);

        s.binding.intervalInfoButton.performClick();
        // The info buttons quote the saved values, 30 minutes and 5 repeats, not the defaults.
        assertEquals("El bucle de respiraciones aparecerá en pantalla cada 30 minutos.", ShadowToast.getTextOfLatestToast());
        s.binding.repeatInfoButton.performClick();
        assertEquals("El bucle de respiraciones se repetirá 5 veces cada vez que aparezca en pantalla.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soundModeSwitchesAreExclusiveAndStopARunningSequence() {
        start();
        startSequence();
        MainViewModel vm = viewModel();
        SettingsFragment s = gear();
        // Mode 1 is the default, and choosing mode 4 turns every other switch off.
        assertTrue(s.binding.modeSwitch1.isChecked());
        s.binding.modeSwitch4.performClick();
        View[] sw = {s.binding.modeSwitch1, s.binding.modeSwitch2, s.binding.modeSwitch3, s.binding.modeSwitch4, s.binding.modeSwitch5};
        AppDatabaseHelper db = new AppDatabaseHelper(app);
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 3, ((android.widget.CompoundButton) sw[i]).isChecked());
            // Switch i of the screen is stored as switch state i + 1; only mode 4's row holds 1.
            assertEquals(i == 3 ? 1 : 0, db.getSwitchState(i + 1));
        }
        assertFalse(vm.clicks.getValue());
        // Mode 4 turns the clicks sound off and the tibetan set on in the view model.
        assertTrue(vm.tibetan.getValue());
        assertSequenceStopped(vm);

        // The next session plays the chosen set.
        s.binding.backButton.performClick();
        idle();
        startSequence();
        // The next session's first player plays the tibetaninhale raw resource, the sound of the
        // mode just chosen.
        assertEquals(DataSource.toDataSource("android.resource://com.dorbevik/" + R.raw.tibetaninhale),
                shadowOf(viewModel().repository.firstPlayer).getDataSource());
    }

    @Test
    public void loopSettingsAndSoundModeAreRestoredAtNextStart() {
        start();
        SettingsFragment s = gear();
        // Before the first save the pickers show what the loop uses.
        assertEquals(3, s.binding.repeatPicker.getValue());
        assertEquals(10, s.binding.intervalPicker.getValue());
        s.binding.repeatPicker.setValue(7);
        s.binding.intervalPicker.setValue(25);
        s.binding.saveButton.performClick();
        s.binding.modeSwitch5.performClick();

        // A new start reads 7, 25 and mode 5 (mute) back from the database.
        start();
        assertEquals(7, (int) viewModel().repeatCount.getValue());
        assertEquals(25, (int) viewModel().intervalMinutes.getValue());
        assertTrue(viewModel().mute.getValue());
        s = gear();
        assertEquals(7, s.binding.repeatPicker.getValue());
        assertEquals(25, s.binding.intervalPicker.getValue());
        assertTrue(s.binding.modeSwitch5.isChecked());
        assertFalse(s.binding.modeSwitch1.isChecked());
        // Another mode turns mode 5 off in the view model too.
        s.binding.modeSwitch2.performClick();
        // Picking mode 2 clears mute and sets counter in the view model.
        assertFalse(s.settingsViewModel.mute.getValue());
        assertTrue(s.settingsViewModel.counter.getValue());
    }

    @Test
    public void notificationsSwitchOpensSystemSettingsAndIconFollowsState() {
        start();
        SettingsFragment s = gear();
        assertTrue(s.binding.notificationsSwitch.isChecked());
        // Notifications are enabled under Robolectric by default, shown green; the tap greys the
        // icon and opens the system's notification settings for this package.
        assertEquals(0xFF4CAF50, color(s.binding.notificationsSwitch));
        // The switch is held pressed around the click, as a finger would hold it.
        s.binding.notificationsSwitch.setPressed(true);
        s.binding.notificationsSwitch.performClick();
        assertEquals(0xFF9E9E9E, color(s.binding.notificationsSwitch));
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Off in the system, the user taps the switch on, turns them on there and comes back.
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        shadowOf(manager).setNotificationsEnabled(false);
        // The icon follows the system state when the screen resumes, so each change made in the
        // system is followed by pause and resume.
        controller.pause().resume();
        s.binding.notificationsSwitch.performClick();
        s.binding.notificationsSwitch.setPressed(false);
        assertTrue(s.binding.notificationsSwitch.isChecked());
        shadowOf(manager).setNotificationsEnabled(true);
        controller.pause().resume();
        // Back from the system settings with notifications on, the icon turns green again.
        assertEquals(0xFF4CAF50, color(s.binding.notificationsSwitch));
    }

    @Test
    public void notificationNudgeToastHasDayAndNightLook() {
        start();
        gear().binding.notificationInfoButton.performClick();
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.toastText);
        assertEquals("Activa las notificaciones para disfrutar la app al 100%", text.getText().toString());
        // The toast's custom text is white by day.
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        // Night mode is stored in the database and applied at the next start; the toast text is
        // then black.
        new AppDatabaseHelper(app).setNightMode(true);
        start();
        gear().binding.notificationInfoButton.performClick();
        text = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertEquals(Color.BLACK, text.getCurrentTextColor());
    }

    @Test
    public void helpSwitchWritesShowHelpTooltips() {
        start();
        SettingsFragment s = gear();
        // The switch starts off because setUp stored showHelpTooltips as false; the tap writes
        // true.
        assertFalse(s.binding.helpSwitch.isChecked());
        s.binding.helpSwitch.performClick();
        assertTrue(app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getBoolean("showHelpTooltips", false));
    }

    @Test
    public void themeToggleSwitchesAndIsKeptForNextStart() {
        start();
        SettingsFragment s = gear();
        // Indigo by day, amber by night.
        assertEquals(0xFF3F51B5, color(s.binding.themeButton));
        MainActivity before = controller.get();
        s.binding.themeButton.performClick();
        idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(new AppDatabaseHelper(app).isNightModeEnabled());
        // Switching the theme recreates the activity, so a new instance and a new SettingsFragment
        // show the night state.
        assertNotSame(before, controller.get());
        SettingsFragment again = (SettingsFragment) current();
        assertTrue(again.settingsViewModel.nightMode.getValue());
        assertEquals(0xFFFFC107, color(again.binding.themeButton));

        // start() resets the night mode to follow the system, yet the new activity comes up in
        // night mode, so MainActivity applies the mode saved in the database.
        start();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, controller.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(0xFFFFC107, color(gear().binding.themeButton));
    }

    @Test
    public void themeToggleIsBlockedWhileSequenceRuns() {
        start();
        startSequence();
        gear().binding.themeButton.performClick();
        // While the session runs, the theme change is refused with a toast, and neither the
        // current nor the stored mode changes.
        assertEquals("Por favor desactiva la secuencia de respiracion para cambiar el tema", ShadowToast.getTextOfLatestToast());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(new AppDatabaseHelper(app).isNightModeEnabled());
    }

    @Test
    public void versionDialogShowsVersionDateAndClosesWithAceptar() {
        start();
        gear().binding.versionButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom layout holds, in order, the version, today's date as dd/MM/yyyy in
        // the default locale, and the list of changes.
        ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
        assertEquals("Versión: 1.0", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("Fecha: " + new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()),
                ((TextView) layout.getChildAt(1)).getText().toString());
        assertTrue(((TextView) layout.getChildAt(2)).getText().toString().startsWith("Cambios realizados:\n1."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void termsOpensLinkPage() {
        start();
        gear().binding.termsButton.performClick();
        // The terms button opens LinkActivity.
        assertEquals(LinkActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkPageOpensTermsAddressAndCloses() {
        // LinkActivity on its own: the terms link starts an ACTION_VIEW intent with an https
        // address, and the close button finishes the page.
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class).setup().get();
        link.findViewById(R.id.termsLink).performClick();
        Intent view = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNotNull(view.getData());
        assertTrue(view.getData().toString().startsWith("https://www.termsfeed.com/"));
        link.findViewById(R.id.closeButton).performClick();
        assertTrue(link.isFinishing());
    }
}
