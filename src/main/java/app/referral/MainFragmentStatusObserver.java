/*
 * Pushes LiveData changes into the main fragment's number pickers. The constructor's kind, fixed
 * for the observer's life, chooses the picker. Kinds 0 to 3 copy an Integer into the min, max,
 * interval and time pickers. Kind 4 and every other kind take a Boolean that enables or disables
 * the max or the time picker. A null value leaves the picker untouched, and a value of the other
 * type fails the cast with a ClassCastException.
 */
package app.referral;

import com.dorbevik.MainFragment;

public final class MainFragmentStatusObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final MainFragment fragment;

    public MainFragmentStatusObserver(MainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                Integer num = (Integer) obj;
                MainFragment fragment = this.fragment;
                if (num != null) {
                    fragment.binding.minValuePicker.setValue(num);
                }
                break;
            case 1:
                Integer num2 = (Integer) obj;
                MainFragment fragment2 = this.fragment;
                if (num2 != null) {
                    fragment2.binding.maxValuePicker.setValue(num2);
                }
                break;
            case 2:
                Integer num3 = (Integer) obj;
                MainFragment fragment3 = this.fragment;
                if (num3 != null) {
                    fragment3.binding.intervalValuePicker.setValue(num3);
                }
                break;
            case 3:
                Integer num4 = (Integer) obj;
                MainFragment fragment4 = this.fragment;
                if (num4 != null) {
                    fragment4.binding.timeValuePicker.setValue(num4);
                }
                break;
            case 4:
                Boolean bool = (Boolean) obj;
                MainFragment fragment6 = this.fragment;
                if (bool != null) {
                    fragment6.binding.maxValuePicker.setEnabled(bool);
                    // Runs whether the Boolean is true or false, so the max picker's floor is 3
                    // either way; NumberPicker raises a current value below the new minimum up to
                    // it.
                    fragment6.binding.maxValuePicker.setMinValue(3);
                }
                break;
            // Any kind other than 0 to 4 lands here and drives the time picker.
            default:
                Boolean bool2 = (Boolean) obj;
                MainFragment fragment7 = this.fragment;
                if (bool2 != null) {
                    fragment7.binding.timeValuePicker.setEnabled(bool2);
                    fragment7.binding.timeValuePicker.setMinValue(3);
                }
                break;
        }
    }
}
