/*
 * Builds the settings screen from SettingsBinding and ties each view to a listener or LiveData
 * observer that gets this fragment and an integer telling it which view it serves. onCreateView
 * creates the helpers those callbacks read through the public fields, sets the picker ranges,
 * registers the observers and then restores saved switch states before attaching the switch
 * listeners. onResume brings the notifications switch back in line with the system setting.
 * onDestroyView drops the binding and closes the database helper, so the callbacks can only rely
 * on these fields while the view exists.
 */
package com.dorbevik;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.referral.AppDatabaseHelper;
import app.referral.LiveDataObserver;
import app.referral.MainViewModel;
import app.referral.SettingsClickListener;
import app.referral.SettingsFragmentObserver;
import app.referral.SettingsSwitchListener;

import app.ui.ButtonTouchListener;

import common.AnalyticsLogger;

import databinding.SettingsBinding;

import helper.ActivityContext;

import util.ScreenUtils;

/**
 * Settings screen, reached from the main screen's gear button. It shares the activity's
 * MainViewModel with MainFragment; its listeners and observers read the public fields below.
 */
public class SettingsFragment extends Fragment {
    /**
     * Null before onCreateView and again after onDestroyView; the callbacks reach every view
     * through it.
     */
    public SettingsBinding binding;
    public MainViewModel settingsViewModel;
    /**
     * A new instance is opened for each view and closed in onDestroyView, so a recreated view gets
     * its own helper.
     */
    public AppDatabaseHelper prefs;
    public ActivityContext progress;
    public ActivityContext activityContext;
    /**
     * The application context stays valid after this fragment is detached, unlike
     * requireContext().
     */
    public Context appContext;
    public AnalyticsLogger buttonHandler;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the root to the fragment manager, which takes the View
        // returned below.
        binding = SettingsBinding.inflate(inflater, container, false);
        appContext = requireContext().getApplicationContext();
        prefs = new AppDatabaseHelper(requireContext());
        // Scoped to the activity, so this screen reads and writes the same LiveData instances
        // MainFragment sees.
        settingsViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // The same roles MainFragment gives these classes: 10 is its countdownHelper (reset), 9
        // the helper it hands to the time button (refresh).
        progress = new ActivityContext(requireContext(), 10, 0);
        activityContext = new ActivityContext(requireContext(), 9, 0);
        buttonHandler = new AnalyticsLogger(FirebaseAnalytics.getInstance(requireContext()), 12);

        // Repeats per loop and minutes between loops.
        binding.repeatPicker.setMinValue(1);
        binding.repeatPicker.setMaxValue(20);
        binding.intervalPicker.setMinValue(1);
        binding.intervalPicker.setMaxValue(60);

        // The view lifecycle owner removes these observers when the view is destroyed, so none of
        // them runs after binding is set to null.
        settingsViewModel.repeatCount.observe(getViewLifecycleOwner(), new SettingsFragmentObserver(this, 0));
        settingsViewModel.intervalMinutes.observe(getViewLifecycleOwner(), new SettingsFragmentObserver(this, 1));
        settingsViewModel.nightMode.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 3));

        // The back button's look follows the current night mode when the view is created.
        if (ScreenUtils.isNightMode(requireContext())) {
            ScreenUtils.resetBackButtonForDark(binding.backButton, requireContext());
        } else {
            ScreenUtils.resetBackButtonForLight(binding.backButton, requireContext());
        }

        // Saved states are restored before the listeners are attached, so restoring fires none.
        binding.modeSwitch1.setChecked(prefs.getSwitchState(1) == 1);
        // Any stored state other than 1 leaves the switch unchecked.
        binding.modeSwitch2.setChecked(prefs.getSwitchState(2) == 1);
        binding.modeSwitch3.setChecked(prefs.getSwitchState(3) == 1);
        binding.modeSwitch4.setChecked(prefs.getSwitchState(4) == 1);
        binding.modeSwitch5.setChecked(prefs.getSwitchState(5) == 1);
        // If the key has never been written, the help switch starts checked.
        binding.helpSwitch.setChecked(requireContext().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getBoolean("showHelpTooltips", true));

        // One listener class serves all buttons, told apart by the integer; a new button needs its
        // own value handled in SettingsClickListener.
        binding.saveButton.setOnClickListener(new SettingsClickListener(this, 0));
        binding.versionButton.setOnClickListener(new SettingsClickListener(this, 1));
        binding.termsButton.setOnClickListener(new SettingsClickListener(this, 2));
        binding.intervalInfoButton.setOnClickListener(new SettingsClickListener(this, 3));
        binding.repeatInfoButton.setOnClickListener(new SettingsClickListener(this, 4));
        binding.backButton.setOnTouchListener(new ButtonTouchListener(2));
        binding.backButton.setOnClickListener(new SettingsClickListener(this, 5));
        binding.notificationInfoButton.setOnClickListener(new SettingsClickListener(this, 6));
        binding.themeButton.setOnClickListener(new SettingsClickListener(this, 7));

        // Attached only after the restores above; switches again share one listener class, keyed
        // by the integer.
        binding.modeSwitch1.setOnCheckedChangeListener(new SettingsSwitchListener(this, 6));
        binding.modeSwitch2.setOnCheckedChangeListener(new SettingsSwitchListener(this, 0));
        binding.modeSwitch3.setOnCheckedChangeListener(new SettingsSwitchListener(this, 1));
        binding.modeSwitch4.setOnCheckedChangeListener(new SettingsSwitchListener(this, 2));
        binding.modeSwitch5.setOnCheckedChangeListener(new SettingsSwitchListener(this, 3));
        binding.notificationsSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 4));
        binding.helpSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 5));

        return binding.getRoot();
    }

    @Override
    public final void onResume() {
        // onResume comes after onCreateView and before onDestroyView, so binding is non-null here.
        super.onResume();
        // Set in code (not pressed); runs again on return from the system notification settings.
        // The listener runs only when the state changes, so the icon is set here as well.
        boolean notificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();
        binding.notificationsSwitch.setChecked(notificationsEnabled);
        // The icon follows the real system state, not the switch's earlier state.
        binding.notificationsSwitch.setBackgroundResource(notificationsEnabled ? R.drawable.baseline_notifications_active_24 : R.drawable.baseline_notifications_paused_24);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view tree be released while the fragment
        // instance lives on.
        binding = null;
        // Pairs with the helper created in onCreateView; nothing on this screen should use prefs
        // after this point.
        prefs.close();
    }
}
