package app.referral;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dorbevik.MainFragment;
import com.dorbevik.R;
import com.dorbevik.SettingsFragment;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import util.ScreenUtils;

/**
 * Reacts to one Boolean LiveData, and kind picks the view. 0 is the power button, 1 the loop icon,
 * 2 the ads loader, 4 the main screen's ad rows and time for a subscriber, and anything else the
 * settings theme button. target must be a MainFragment for kinds 0 to 2 and 4 and a
 * SettingsFragment otherwise, or the cast throws.
 */
public final class LiveDataObserver implements Observer<Boolean> {

    public final Fragment target;
    public final int kind;

    public LiveDataObserver(Fragment target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Boolean enabled) {
        final int cKind = this.kind;
        switch (cKind)
        {
            case 1:
                MainFragment mainFragment = (MainFragment) target;
                // When false, the loop icon is tinted teal in both themes. When true, it is white
                // in night mode and black in day mode.
                if (!enabled) {
                    Drawable nBg = ContextCompat.getDrawable(mainFragment.requireContext(), R.drawable.baseline_all_inclusive_24);
                    int cBg = ContextCompat.getColor(mainFragment.requireContext(), R.color.teal_200);
                    DrawableCompat.setTint(nBg, cBg);
                    mainFragment.binding.loopIcon.setImageDrawable(nBg);
                } else
                {
                    if (ScreenUtils.isNightMode(mainFragment.requireContext())) {
                        Drawable nBg = ContextCompat.getDrawable(mainFragment.requireContext(), R.drawable.baseline_all_inclusive_24);
                        int cBg = ContextCompat.getColor(mainFragment.requireContext(), R.color.white);
                        DrawableCompat.setTint(nBg, cBg);
                        mainFragment.binding.loopIcon.setImageDrawable(nBg);
                    } else {
                        Drawable nBg = ContextCompat.getDrawable(mainFragment.requireContext(), R.drawable.baseline_all_inclusive_24);
                        int cBg = ContextCompat.getColor(mainFragment.requireContext(), R.color.black);
                        DrawableCompat.setTint(nBg, cBg);
                        mainFragment.binding.loopIcon.setImageDrawable(nBg);
                    }
                }
                break;
            // default appears before cases 2 and 0, but it still runs only for kinds that no case
            // matches.
            default:
                SettingsFragment sF = (SettingsFragment) target;
                if(enabled)
                {
                    sF.binding.themeButton.setBackgroundResource(R.drawable.baseline_wb_sunny_24);
                } else
                {
                    sF.binding.themeButton.setBackgroundResource(R.drawable.baseline_mode_night_24);
                }
                break;

            case 2:
                MainFragment mF = (MainFragment) target;
                if(enabled)
                {
                    mF.adsLoader.start();

                }else
                {
                    mF.adsLoader.stop();
                }
                break;

            case 4:
                // The subscription answer comes after the first onResume: a TRUE one gets what a
                // resumed subscriber gets. Ads come back for a FALSE one at the next onResume.
                MainFragment subscriber = (MainFragment) target;
                if (enabled) {
                    subscriber.hideAdContainers();
                    subscriber.addRemainingTime();
                }
                break;

            case 0:

                MainFragment m = (MainFragment) target;
                // The button is enabled and disabled along with the value. Only the disabled
                // background depends on night mode.
                m.binding.powerButton.setEnabled(enabled);
                if(enabled)
                {
                    m.binding.powerButton.setBackgroundResource(R.drawable.ic_baseline_power_settings_new_24_pressed);

                } else
                {
                    if (ScreenUtils.isNightMode(m.requireContext())) {
                        m.binding.powerButton.setBackgroundResource(R.drawable.ic_baseline_power_settings_new_24_night);
                    } else {
                        m.binding.powerButton.setBackgroundResource(R.drawable.ic_baseline_power_settings_new_24);
                    }
                }
                break;
        }
    }

}
