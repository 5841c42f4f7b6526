/*
 * Keeps the three fixed-mode switches on the main fragment exclusive and ties each one to the
 * pickers it locks. The kind picks the switch: 0 for fixed time, 1 for fixed max, any other kind
 * for fixed all. Checking a switch sets one of the view model's three mode flags true and the
 * other two false, pins the affected pickers at 3, disables them and shows their hints. Unchecking
 * re-enables a picker, both in the view model's enabled flag and on screen, only when no switch
 * that is still checked locks it.
 */
package app.referral;

import android.view.View;
import android.widget.CompoundButton;

import com.dorbevik.MainFragment;

public final class MainFragmentSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final MainFragment fragment;

    public MainFragmentSwitchListener(MainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                MainFragment fragment = this.fragment;
                if (isChecked) {
                    fragment.viewModel.fixedTimeMode.setValue(true);
                    fragment.viewModel.fixedMaxMode.setValue(false);
                    fragment.viewModel.fixedAllMode.setValue(false);
                    // Clearing all three switches and then re-checking this one leaves it as the
                    // only switch checked. Clearing fixedAll frees both pickers, so the time
                    // picker's flag is written after it.
                    fragment.binding.fixedTimeSwitch.setChecked(false);
                    fragment.binding.fixedMaxSwitch.setChecked(false);
                    fragment.binding.fixedAllSwitch.setChecked(false);
                    fragment.binding.fixedTimeSwitch.setChecked(true);
                    fragment.viewModel.timePickerEnabled.setValue(false);
                    // The value is set while the picker is still enabled and only then locked; 3
                    // is also the minimum MainFragmentStatusObserver gives this picker.
                    fragment.binding.timeValuePicker.setValue(3);
                    fragment.binding.timeValuePicker.setEnabled(false);
                    fragment.binding.timeValueHint.setVisibility(View.VISIBLE);
                } else {
                    // Fixed-all also locks the time picker, so while it stays checked, unchecking
                    // fixed time must not free the picker.
                    if (!fragment.binding.fixedAllSwitch.isChecked()) {
                        fragment.viewModel.timePickerEnabled.setValue(true);
                        fragment.binding.timeValuePicker.setEnabled(true);
                        fragment.binding.timeValueHint.setVisibility(View.INVISIBLE);
                    }
                }
                return;
            // Mirrors kind 0 for the fixed-max switch and the max picker; the time picker and its
            // hint are left as they are.
            case 1:
                MainFragment fragment2 = this.fragment;
                if (isChecked) {
                    fragment2.viewModel.fixedTimeMode.setValue(false);
                    fragment2.viewModel.fixedMaxMode.setValue(true);
                    fragment2.viewModel.fixedAllMode.setValue(false);
                    fragment2.binding.fixedTimeSwitch.setChecked(false);
                    fragment2.binding.fixedMaxSwitch.setChecked(false);
                    fragment2.binding.fixedAllSwitch.setChecked(false);
                    fragment2.binding.fixedMaxSwitch.setChecked(true);
                    fragment2.viewModel.maxPickerEnabled.setValue(false);
                    fragment2.binding.maxValuePicker.setValue(3);
                    fragment2.binding.maxValuePicker.setEnabled(false);
                    fragment2.binding.maxValueHint.setVisibility(View.VISIBLE);
                } else {
                    // Same guard as kind 0: the max picker stays locked while fixed-all is still
                    // checked.
                    if (!fragment2.binding.fixedAllSwitch.isChecked()) {
                        fragment2.viewModel.maxPickerEnabled.setValue(true);
                        fragment2.binding.maxValuePicker.setEnabled(true);
                        fragment2.binding.maxValueHint.setVisibility(View.INVISIBLE);
                    }
                }
                return;
            default:
                MainFragment fragment3 = this.fragment;
                if (isChecked) {
                    fragment3.viewModel.fixedTimeMode.setValue(false);
                    fragment3.viewModel.fixedMaxMode.setValue(false);
                    fragment3.viewModel.fixedAllMode.setValue(true);
                    // Fixed-all locks both pickers at once, so both enabled flags are cleared and
                    // both pickers are pinned at 3 with their hints shown.
                    fragment3.viewModel.timePickerEnabled.setValue(false);
                    fragment3.viewModel.maxPickerEnabled.setValue(false);
                    fragment3.binding.fixedTimeSwitch.setChecked(false);
                    fragment3.binding.fixedMaxSwitch.setChecked(false);
                    fragment3.binding.fixedAllSwitch.setChecked(false);
                    fragment3.binding.fixedAllSwitch.setChecked(true);
                    fragment3.binding.maxValuePicker.setValue(3);
                    fragment3.binding.timeValuePicker.setValue(3);
                    fragment3.binding.maxValuePicker.setEnabled(false);
                    fragment3.binding.timeValuePicker.setEnabled(false);
                    fragment3.binding.timeValueHint.setVisibility(View.VISIBLE);
                    fragment3.binding.maxValueHint.setVisibility(View.VISIBLE);
                } else {
                    // Time stays locked if fixed time is checked; when this callback runs,
                    // fixed-all already reports unchecked, so the fixed-all test passes.
                    if (!fragment3.binding.fixedAllSwitch.isChecked() && !fragment3.binding.fixedTimeSwitch.isChecked()) {
                        // Ninguno está activado
                        fragment3.viewModel.timePickerEnabled.setValue(true);
                        fragment3.binding.timeValuePicker.setEnabled(true);
                        fragment3.binding.timeValueHint.setVisibility(View.INVISIBLE);
                    }
                    // Max is freed unless fixed max is checked; fixed-all's own state need not be
                    // tested here because it has just turned off.
                    if (!fragment3.binding.fixedMaxSwitch.isChecked()) {
                        fragment3.viewModel.maxPickerEnabled.setValue(true);
                        fragment3.binding.maxValuePicker.setEnabled(true);
                        fragment3.binding.maxValueHint.setVisibility(View.INVISIBLE);
                    }
                }
                return;
        }
    }
}
