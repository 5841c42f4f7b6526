/*
 * Copies LiveData Integer values into one of the settings fragment's two pickers: kind 0 drives
 * the primary picker and any other kind the secondary one. Null values are ignored.
 */
package app.referral;

import com.dorbevik.SettingsFragment;

public final class SettingsFragmentObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsFragmentObserver(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                Integer num = (Integer) obj;
                SettingsFragment fragment = this.fragment;
                if (num != null) {
                    fragment.binding.primaryPicker.setValue(num);
                }
                break;
            // Every kind except 0 ends up here, not only 1.
            default:
                Integer num2 = (Integer) obj;
                SettingsFragment fragment2 = this.fragment;
                if (num2 != null) {
                    fragment2.binding.secondaryPicker.setValue(num2);
                }
                break;
        }
    }
}
