/*
 * Finds the settings screen's pickers, switches and buttons in the inflated layout once and
 * exposes them as public final fields. inflate() inflates the layout with the caller's parent and
 * attach flag. It passes the returned view to the private constructor, which does all the lookups
 * before the binding is used.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import com.dorbevik.R;

/**
 * Views of res/layout/settings.xml. The two pickers are read under two names each:
 * repeatPicker = primaryPicker and intervalPicker = secondaryPicker.
 */
public final class SettingsBinding {
    private final View rootView;
    public final NumberPicker repeatPicker;
    public final NumberPicker intervalPicker;
    public final NumberPicker primaryPicker;
    public final NumberPicker secondaryPicker;
    public final CompoundButton modeSwitch1;
    public final CompoundButton modeSwitch2;
    public final CompoundButton modeSwitch3;
    public final CompoundButton modeSwitch4;
    public final CompoundButton modeSwitch5;
    public final CompoundButton notificationsSwitch;
    public final CompoundButton helpSwitch;
    public final View themeButton;
    /**
     * Typed ImageButton so it can be passed to ScreenUtils.resetBackButtonForDark or
     * resetBackButtonForLight, which take an ImageButton.
     */
    public final ImageButton backButton;
    public final View saveButton;
    public final View versionButton;
    public final View termsButton;
    public final View intervalInfoButton;
    public final View repeatInfoButton;
    public final View notificationInfoButton;

    private SettingsBinding(View rootView) {
        this.rootView = rootView;
        // The chained assignment stores one picker object in both fields, so a value set through
        // repeatPicker is read back through primaryPicker, and the reverse.
        repeatPicker = primaryPicker = rootView.findViewById(R.id.repeatPicker);
        intervalPicker = secondaryPicker = rootView.findViewById(R.id.intervalPicker);
        modeSwitch1 = rootView.findViewById(R.id.modeSwitch1);
        modeSwitch2 = rootView.findViewById(R.id.modeSwitch2);
        modeSwitch3 = rootView.findViewById(R.id.modeSwitch3);
        modeSwitch4 = rootView.findViewById(R.id.modeSwitch4);
        modeSwitch5 = rootView.findViewById(R.id.modeSwitch5);
        notificationsSwitch = rootView.findViewById(R.id.notificationsSwitch);
        helpSwitch = rootView.findViewById(R.id.helpSwitch);
        themeButton = rootView.findViewById(R.id.themeButton);
        backButton = rootView.findViewById(R.id.backButton);
        saveButton = rootView.findViewById(R.id.saveButton);
        versionButton = rootView.findViewById(R.id.versionButton);
        termsButton = rootView.findViewById(R.id.termsButton);
        intervalInfoButton = rootView.findViewById(R.id.intervalInfoButton);
        repeatInfoButton = rootView.findViewById(R.id.repeatInfoButton);
        notificationInfoButton = rootView.findViewById(R.id.notificationInfoButton);
    }

    /**
     * When attachToParent is true and parent is not null, LayoutInflater returns parent rather
     * than the layout's root, so rootView and getRoot() are the parent. The lookups still work
     * because they search its whole subtree.
     */
    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new SettingsBinding(inflater.inflate(R.layout.settings, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
