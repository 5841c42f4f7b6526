/*
 * Holds the shared helpers and one Robolectric test per main-screen job. Each test seeds
 * SharedPreferences or AppDatabaseHelper rows, starts MainActivity, and checks the MainFragment's
 * binding and view model, toasts, dialogs, notifications and started intents. The static helpers
 * prefs, idle, fragment, time and bubble are also used by MainScreenRulesTest, so they reach the
 * application through RuntimeEnvironment and keep no per-test state beyond app. start() may be
 * called several times in one test; it destroys the previous activity first, which lets a test
 * check what a fresh start restores.
 */
package com.dorbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.referral.AppDatabaseHelper;
import app.referral.MainViewModel;
import app.referral.UpdateDialogs;

/** The main screen's jobs, one test each, started as the app starts: MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set in setUp and read by the static signIn helper.
     */
    static Context app;
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FirebaseFirestore.reset();
        FirebaseAuth.getInstance().signOut();
        GoogleSignInStandIn.signOut(app);
        zzan.clearPurchases();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        zzan.clearPurchases();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    static SharedPreferences prefs(String name) {
        // Each name is a separate preference file of the application; the tests write with
        // commit(), so values are stored before the activity reads them.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void idle(long millis) {
        // Runs the main looper's due tasks and moves its clock on by the given time, so idle(0)
        // only flushes posted work while idle(700) or idle(1000) also lets delayed tips fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    MainFragment start() {
        // Destroying the previous activity keeps two activities from reacting to the same
        // preferences at once.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return fragment(controller.get());
    }

    static MainFragment fragment(MainActivity activity) {
        // The main fragment lives inside the navigation host, so it is found as the host's primary
        // navigation fragment rather than as a direct child of the activity.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String time(MainFragment f) {
        // Joins the hours, minutes and seconds fields as HH:MM:SS, so a stored 3723000 ms reads
        // 01:02:03.
        return f.binding.timeText1.getText() + ":" + f.binding.timeText2.getText() + ":" + f.binding.timeText3.getText();
    }

    static void signIn() {
        // Signs in through GoogleSignInStandIn, reading the task's result at once, then hands its
        // id token to FirebaseAuth so both sign-ins agree.
        String token = GoogleSignInStandIn.signIn(app, null).getResult().getIdToken();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
    }

    /** Title of the help bubble shown last over the activity, or null. */
    static String bubble(MainActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        String title = null;
        // Help bubbles are added as children of the window's decor view; scanning every child
        // keeps the last match, the most recently added one, and null when there is none.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                // The title is a private field of TapTargetView, so it is read by reflection.
                title = String.valueOf((CharSequence) ReflectionHelpers.getField(decor.getChildAt(i), "title"));
            }
        }
        return title;
    }

    static void touch(View view, int action) {
        // A single event at the origin with the given action, enough to drive the press colours a
        // view's touch handling sets.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    static int dot(LinearLayout dots, int i) {
        // Returns the drawable resource the i-th dot image was created from, for comparison with
        // the active and inactive dot drawables.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    // Job 1
    @Test
    public void remainingTimeShownAsHoursMinutesSeconds() {
        // With no stored time the screen shows the 20-minute default; 3723000 ms = 3600000 +
        // 120000 + 3000 is 1 h 2 min 3 s.
        assertEquals("00:20:00", time(start()));
        prefs("TimerMain").edit().putLong("time", 3723000L).commit();
        assertEquals("01:02:03", time(start()));
    }

    // Job 2
    @Test
    public void bpBalanceShownOnlyWhenSignedIn() {
        // The balance is formatted with three decimals even while hidden: 1.5 reads 1.500.
        prefs("BPPreferences").edit().putFloat("BP", 1.5f).commit();
        MainFragment f = start();
        assertEquals("1.500", f.binding.countBpMain.getText().toString());
        assertEquals(View.INVISIBLE, f.binding.countBpMain.getVisibility());
        assertEquals(View.INVISIBLE, f.binding.buclePoint.getVisibility());
        // After signing in, a new start shows both the balance and its icon.
        signIn();
        f = start();
        assertEquals(View.VISIBLE, f.binding.countBpMain.getVisibility());
        assertEquals(View.VISIBLE, f.binding.buclePoint.getVisibility());
    }

    // Job 3: without a referral key the shown ad is worth 7 minutes.
    @Test
    public void addTimeByWatchingAnAd() {
        MainFragment f = start();
        f.binding.btnTime.performClick();
        idle(0);
        // 20 + 7 = 27 minutes, stored as 27 × 60000 = 1620000 ms; the ad counter, button 10's
        // state and the 24-hour start time are written as well.
        assertEquals("00:27:00", time(f));
        assertEquals(1, prefs("stop18").getInt("stop18m", 0));
        assertEquals(1, f.dbHelper.getButtonState(10));
        assertTrue(prefs("DayCounterPrefs").contains("startTime24H"));
        assertEquals(1620000L, prefs("TimerMain").getLong("time", 0));
    }

    // Job 4
    @Test
    public void tipsAndHelpBubbles() {
        // With help tooltips off no first-run bubble appears, so the bubbles checked here come
        // from the buttons alone.
        prefs("AppPrefs").edit().putBoolean("showHelpTooltips", false).commit();
        MainFragment f = start();
        MainActivity activity = controller.get();
        f.binding.btnConsejoTime.performClick();
        assertEquals("Al realizar esta acción, se mostrará un anuncio.", ShadowToast.getTextOfLatestToast());
        f.binding.btnEdits.performClick();
        idle(0);
        assertEquals("CREA Y EDITA UNA RESPIRACIÓN PERSONALIZADA", bubble(activity));
        f.binding.btnConsejoSecuencia.performClick();
        idle(0);
        assertEquals("CONSEJO", bubble(activity));
    }

    // Job 5
    @Test
    public void customTechniqueSavedAndEchoed() {
        MainFragment f = start();
        // np2 is set to 6, but switchMain2 pins it to 3, so the saved technique is 5, 3, 7 and 8.
        f.binding.np1.setValue(5);
        f.binding.np2.setValue(6);
        f.binding.np3.setValue(7);
        f.binding.np4.setValue(8);
        f.binding.switchMain2.setChecked(true);
        assertEquals(3, f.binding.np2.getValue());
        assertFalse(f.binding.np2.isEnabled());
        assertEquals(View.VISIBLE, f.binding.maxValueHint.getVisibility());
        // Saving pushes the four picker values and the BP flag into the view model and stores
        // button 5 as pressed.
        f.binding.btnSave.performClick();
        MainViewModel vm = f.viewModel;
        assertEquals(5, (int) vm.maxClicks.getValue());
        assertEquals(3, (int) vm.shownCount.getValue());
        assertEquals(7, (int) vm.remainingCount.getValue());
        assertEquals(8, (int) vm.totalCount.getValue());
        assertTrue(vm.bpEnabled.getValue());
        assertEquals(1, f.dbHelper.getButtonState(5));
        // Back from the settings, the new view shows the saved technique.
        f.binding.ajusteButton.performClick();
        idle(0);
        // Popping back from the settings builds a new view, so the fragment is looked up again
        // before its pickers are read.
        Navigation.findNavController(controller.get(), R.id.nav_host_fragment).popBackStack();
        idle(0);
        f = fragment(controller.get());
        assertEquals(5, f.binding.np1.getValue());
        assertEquals(7, f.binding.np3.getValue());
        assertEquals(8, f.binding.np4.getValue());
        assertEquals(ContextCompat.getColor(app, R.color.teal_200), f.binding.button4.getBackgroundTintList().getDefaultColor());
    }

    // Job 6
    @Test
    public void opensReferralsAndSettings() {
        MainFragment f = start();
        MainActivity activity = controller.get();
        f.binding.cuenta.performClick();
        // cuenta starts ReferralsActivity as a separate activity, while ajusteButton stays inside
        // the navigation graph and clears the activity's mainFragmentVisible flag.
        assertEquals(ReferralsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        f.binding.ajusteButton.performClick();
        idle(0);
        assertEquals(R.id.settingsFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertFalse(activity.mainFragmentVisible);
    }

    // Job 7
    @Test
    public void firstRunTipsFollowEachOther() {
        start();
        MainActivity activity = controller.get();
        // No tip appears at once; the first one shows only after a delay, reached here with 700 ms
        // of looper time.
        assertNull(bubble(activity));
        idle(700);
        assertEquals("Inicia una Secuencia", bubble(activity));
        assertTrue(prefs("AppPrefs").contains("lastTooltipTime"));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The bubble just shown is the decor's last child; its listener is called by reflection as
        // if its target were tapped.
        TapTargetView view = (TapTargetView) decor.getChildAt(decor.getChildCount() - 1);
        ((TapTargetView.Listener) ReflectionHelpers.getField(view, "listener")).onTargetClick(view);
        // After the tap and a further second of looper time the next tip shows, and
        // firstTimeAyudas is stored as false.
        idle(1000);
        assertEquals("Recibe consejos", bubble(activity));
        assertFalse(prefs("AppPrefs").getBoolean("firstTimeAyudas", true));
    }

    // Job 8
    @Test
    public void carouselsWithPageDots() {
        MainFragment f = start();
        // viewPager1 has three pages and viewPager4 two, each with one dot per page.
        assertEquals(3, f.binding.viewPager1.getAdapter().getItemCount());
        assertEquals(2, f.binding.viewPager4.getAdapter().getItemCount());
        assertEquals(3, f.binding.dotsLinearLayout3.getChildCount());
        assertEquals(2, f.binding.dotsLinearLayout4.getChildCount());
        assertEquals(R.drawable.carousel_dot_active, dot(f.binding.dotsLinearLayout, 0));
        // Jumping to page 2 without animation moves the first dot row's active dot from 0 to 2
        // once the looper runs.
        f.binding.viewPager1.setCurrentItem(2, false);
        idle(0);
        assertEquals(R.drawable.carousel_dot_inactive, dot(f.binding.dotsLinearLayout, 0));
        assertEquals(R.drawable.carousel_dot_active, dot(f.binding.dotsLinearLayout, 2));
    }

    // Job 9: the subscriber's side is in MainScreenRulesTest.
    @Test
    public void bannersForNonSubscribers() {
        MainFragment f = start();
        // Non-subscribers keep every banner row at the height_70dp dimension in pixels, and each
        // banner loads once at start.
        int height = (int) app.getResources().getDimension(R.dimen.height_70dp);
        assertEquals(height, f.binding.linearAd1.getLayoutParams().height);
        assertEquals(height, f.binding.linearAd8.getLayoutParams().height);
        assertEquals(16, ((ViewGroup.MarginLayoutParams) f.binding.greyView16.getLayoutParams()).topMargin);
        assertEquals(1, f.binding.banner1.loadCount);
        assertEquals(1, f.binding.banner8.loadCount);
        // Pausing the activity pauses the banners as well.
        controller.pause();
        assertTrue(f.binding.banner7.paused);
    }

    // Job 10
    @Test
    public void dailyResetAfterSevenHours() {
        long now = System.currentTimeMillis();
        prefs("AppPrefs").edit().putString("ownerClavel", "clave").commit();
        // The day began 7 hours and 1 minute ago, past the 7-hour window, so the start resets the
        // day.
        prefs("BPPreferences").edit().putLong("bpDailyTime", now - 7 * 3600000L - 60000).commit();
        prefs("complete103").edit().putInt("complete103Clicks", 50).commit();
        prefs("stop18").edit().putInt("stop18m", 4).commit();
        prefs("counter_ads").edit().putInt("counter_key", 50).commit();
        prefs("TimerMain").edit().putLong("time", 3600000L).commit();
        // A stored button 11 state lets the test see that the reset also clears saved button
        // states.
        new AppDatabaseHelper(app).saveButtonState(11, 1);
        MainFragment f = start();
        // The reset empties the stored hour of time, zeroes the click, wait and ad counters, and
        // sets hasCompleted7hs, which keeps it from running again on the next resume.
        assertEquals("00:00:00", time(f));
        assertEquals(0, prefs("complete103").getInt("complete103Clicks", -1));
        assertEquals(0, prefs("stop18").getInt("stop18m", -1));
        assertEquals(0, prefs("counter_ads").getInt("counter_key", -1));
        assertEquals(0, f.dbHelper.getButtonState(11));
        assertTrue(prefs("AppPrefs").getBoolean("hasCompleted7hs", false));
        // The reset also posts notification 2 on the default channel, which is created first.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("default_notification_channel_id"));
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("default_notification_channel_id", notification.getChannelId());
        assertEquals("Ya podés iniciar el progreso diario nuevamente", shadowOf(notification).getContentTitle());

        // A reset while a session runs ends its countdown at zero, with the session.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(400, 0));
        // Every media source gets a 400 ms duration and no preparation delay, so the session's
        // player can prepare; one hour is added, button1 starts a session, and clearing
        // hasCompleted7hs lets the next resume reset again while the session runs.
        f.timerManager.addTime(3600000L);
        f.binding.button1.performClick();
        prefs("AppPrefs").edit().putBoolean("hasCompleted7hs", false).commit();
        controller.pause().resume();
        // After three seconds of looper time the countdown is at zero and stored as 0, the timer
        // is stopped and the view model's repository is released.
        idle(3000);
        assertEquals("00:00:00", time(f));
        assertEquals(0, prefs("TimerMain").getLong("time", -1));
        assertFalse(f.timerManager.running);
        assertNull(f.viewModel.repository);
    }

    // Job 11
    @Test
    public void savedStateRestored() {
        AppDatabaseHelper db = new AppDatabaseHelper(app);
        // Switch 7, button 5 and the sequence flag are stored before start, so only the restore
        // can set them.
        db.saveSwitchState(7, 1);
        db.saveButtonState(5, 1);
        db.saveSequenceState(1);
        MainFragment f = start();
        assertTrue(f.binding.switchMain2.isChecked());
        assertFalse(f.binding.switchMain.isChecked());
        assertTrue(f.viewModel.fixedMaxMode.getValue());
        assertTrue(f.viewModel.button5Pressed.getValue());
        assertTrue(f.viewModel.sessionActive.getValue());
        // Restored before the listeners attach: the picker is not pinned by the restore itself.
        assertTrue(f.binding.np2.isEnabled());
    }

    // Job 12
    @Test
    public void dayLook() {
        MainFragment f = start();
        // In day mode the title is black, and btnSave's background turns teal_200 while pressed
        // and back to black on release.
        assertEquals("RESPIRÁ", f.binding.tittle.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.black), f.binding.tittle.getCurrentTextColor());
        touch(f.binding.btnSave, MotionEvent.ACTION_DOWN);
        assertEquals(ContextCompat.getColor(app, R.color.teal_200), ((ColorDrawable) f.binding.btnSave.getBackground()).getColor());
        touch(f.binding.btnSave, MotionEvent.ACTION_UP);
        assertEquals(ContextCompat.getColor(app, R.color.black), ((ColorDrawable) f.binding.btnSave.getBackground()).getColor());
        // A press that a scrolling parent takes over ends with a cancel, which also restores it.
        touch(f.binding.btnSave, MotionEvent.ACTION_DOWN);
        touch(f.binding.btnSave, MotionEvent.ACTION_CANCEL);
        assertEquals(ContextCompat.getColor(app, R.color.black), ((ColorDrawable) f.binding.btnSave.getBackground()).getColor());
    }

    // Job 12
    @Test
    public void nightLook() {
        // Saved by the settings' theme button; MainActivity applies it at start. Activities that
        // earlier test classes left undestroyed would be recreated by that switch: forget them.
        ((java.util.Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        // MainActivity reads this flag at start and switches AppCompat to night mode; tearDown
        // sets the mode back to MODE_NIGHT_NO.
        new AppDatabaseHelper(app).saveNightMode(true);
        MainFragment f = start();
        int grey = ContextCompat.getColor(app, R.color.grey);
        // Night mode shows a white title, and grey for both button66's tint and btnSave's
        // background after a press.
        assertEquals(ContextCompat.getColor(app, R.color.white), f.binding.tittle.getCurrentTextColor());
        assertEquals(grey, f.binding.button66.getBackgroundTintList().getDefaultColor());
        touch(f.binding.btnSave, MotionEvent.ACTION_DOWN);
        touch(f.binding.btnSave, MotionEvent.ACTION_UP);
        assertEquals(grey, ((ColorDrawable) f.binding.btnSave.getBackground()).getColor());
    }

    // Job 13: UpdateDialogs.showUpdateDialog has no caller in the code; it is called here on the
    // main screen. CustomToast is reached from the settings screen's notification button.
    @Test
    public void updateDialogAndCustomToast() {
        MainFragment f = start();
        MainActivity activity = controller.get();
        // The dialog cannot be cancelled, and its positive button opens the store page while
        // leaving the dialog up; only dismissing it finishes the activity.
        UpdateDialogs.showUpdateDialog(activity);
        idle(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.dorbevik", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        idle(0);
        assertTrue(activity.isFinishing());

        // start() destroys the finished activity before building a new one on the main screen.
        f = start();
        f.binding.ajusteButton.performClick();
        idle(0);
        controller.get().findViewById(R.id.notificationInfoButton).performClick();
        // The toast carries a custom view, so its text and colour are read from the toastText view
        // rather than from the toast itself.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertEquals("Activa las notificaciones para disfrutar la app al 100%", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
    }
}
