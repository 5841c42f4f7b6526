/*
 * Holds typed references to the views of fragment_main, each looked up once by id when inflate
 * creates the binding, so callers never call findViewById themselves. Listeners and fragments read
 * the public final fields directly. getRoot hands the inflated tree to the fragment. Where a view
 * has more than one name, the chained assignments store the same object in every field, so
 * changing it through one name shows through all of them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.dorbevik.R;
import com.google.android.gms.ads.AdView;

/**
 * Views of res/layout/fragment_main.xml. Some views are read under a second name by the listeners;
 * each such name is another field holding the same view:
 * powerButton = stopButton, actionButton = button4, iconView = loopIcon,
 * customBreathInfoButton = btnEdits, tipButton = btnConsejoSecuencia, tipsButton = btnConsejoTime,
 * sequenceButton = button1, inhalePicker = minValuePicker = np1, holdInPicker = maxValuePicker = np2,
 * exhalePicker = intervalValuePicker = np3, holdOutPicker = timeValuePicker = np4,
 * fixedTimeSwitch = switchMain, fixedMaxSwitch = switchMain2, fixedAllSwitch = switchMain3.
 */
public final class FragmentMainBinding {
    private final View rootView;
    /**
     * findViewById returns null for an id missing from fragment_main, so a field can be null if
     * the layout lacks that view.
     */
    public final TextView tittle, timeText1, timeText2, timeText3, countBpMain, timeValueHint, maxValueHint;
    /**
     * Typed only as View, so callers can use just the base View methods on them without a cast.
     */
    public final View buclePoint, btnYoga, cuenta, btnTime;
    public final ImageButton ajusteButton, stopButton, powerButton, btnEdits, customBreathInfoButton;
    public final ImageButton btnConsejoTime, tipsButton, btnConsejoSecuencia, tipButton;
    public final Button button1, button2, button3, button66, button4, btnSave, actionButton, sequenceButton;
    public final ImageView loopIcon, iconView;
    public final NumberPicker np1, np2, np3, np4;
    /**
     * These share objects with np1 to np4 as the class comment maps; assigning one field can never
     * make the others differ, since all are final.
     */
    public final NumberPicker inhalePicker, minValuePicker, holdInPicker, maxValuePicker;
    public final NumberPicker exhalePicker, intervalValuePicker, holdOutPicker, timeValuePicker;
    /**
     * CompoundButton covers both Switch and CheckBox, so the layout may use either without
     * changing this type.
     */
    public final CompoundButton switchMain, switchMain2, switchMain3, fixedTimeSwitch, fixedMaxSwitch, fixedAllSwitch;
    public final ViewPager2 viewPager1, viewPager2, viewPager3, viewPager4;
    public final LinearLayout dotsLinearLayout, dotsLinearLayout2, dotsLinearLayout3, dotsLinearLayout4;
    public final View greyView2, greyView4, greyView6, greyView10, greyView14, greyView16;
    public final LinearLayout linearAd1, linearAd2, linearAd3, linearAd4, linearAd7, linearAd8;
    public final AdView banner1, banner2, banner3, banner4, banner7, banner8;

    /**
     * Private, so inflate is the only way to create a binding and the root always comes from
     * fragment_main.
     */
    private FragmentMainBinding(View rootView) {
        // Stored first so getRoot returns the tree all lookups below searched.
        this.rootView = rootView;
        // Each findViewById result is cast to the field's type on assignment; a layout view of
        // another class throws ClassCastException here, at inflation, not later at use.
        tittle = rootView.findViewById(R.id.tittle);
        timeText1 = rootView.findViewById(R.id.timeText1);
        timeText2 = rootView.findViewById(R.id.timeText2);
        timeText3 = rootView.findViewById(R.id.timeText3);
        countBpMain = rootView.findViewById(R.id.countBpMain);
        timeValueHint = rootView.findViewById(R.id.timeValueHint);
        maxValueHint = rootView.findViewById(R.id.maxValueHint);
        buclePoint = rootView.findViewById(R.id.buclePoint);
        btnYoga = rootView.findViewById(R.id.btnYoga);
        cuenta = rootView.findViewById(R.id.cuenta);
        btnTime = rootView.findViewById(R.id.btnTime);
        ajusteButton = rootView.findViewById(R.id.ajusteButton);
        // A chained assignment reads right to left: the lookup result goes to powerButton, then
        // the same reference to stopButton.
        stopButton = powerButton = rootView.findViewById(R.id.stopButton);
        btnEdits = customBreathInfoButton = rootView.findViewById(R.id.btnEdits);
        btnConsejoTime = tipsButton = rootView.findViewById(R.id.btnConsejoTime);
        btnConsejoSecuencia = tipButton = rootView.findViewById(R.id.btnConsejoSecuencia);
        button1 = sequenceButton = rootView.findViewById(R.id.button1);
        button2 = rootView.findViewById(R.id.button2);
        button3 = rootView.findViewById(R.id.button3);
        button66 = rootView.findViewById(R.id.button66);
        button4 = actionButton = rootView.findViewById(R.id.button4);
        btnSave = rootView.findViewById(R.id.btnSave);
        loopIcon = iconView = rootView.findViewById(R.id.loopIcon);
        // Three names get one picker; np2 to np4 below follow the same pattern.
        np1 = inhalePicker = minValuePicker = rootView.findViewById(R.id.np1);
        np2 = holdInPicker = maxValuePicker = rootView.findViewById(R.id.np2);
        np3 = exhalePicker = intervalValuePicker = rootView.findViewById(R.id.np3);
        np4 = holdOutPicker = timeValuePicker = rootView.findViewById(R.id.np4);
        switchMain = fixedTimeSwitch = rootView.findViewById(R.id.switchMain);
        switchMain2 = fixedMaxSwitch = rootView.findViewById(R.id.switchMain2);
        switchMain3 = fixedAllSwitch = rootView.findViewById(R.id.switchMain3);
        // The four pagers and the four dot rows are matched in order, from viewPager1 with
        // dotsLinearLayout to viewPager4 with dotsLinearLayout4.
        viewPager1 = rootView.findViewById(R.id.viewPager1);
        viewPager2 = rootView.findViewById(R.id.viewPager2);
        viewPager3 = rootView.findViewById(R.id.viewPager3);
        viewPager4 = rootView.findViewById(R.id.viewPager4);
        dotsLinearLayout = rootView.findViewById(R.id.dotsLinearLayout);
        dotsLinearLayout2 = rootView.findViewById(R.id.dotsLinearLayout2);
        dotsLinearLayout3 = rootView.findViewById(R.id.dotsLinearLayout3);
        dotsLinearLayout4 = rootView.findViewById(R.id.dotsLinearLayout4);
        greyView2 = rootView.findViewById(R.id.greyView2);
        greyView4 = rootView.findViewById(R.id.greyView4);
        greyView6 = rootView.findViewById(R.id.greyView6);
        greyView10 = rootView.findViewById(R.id.greyView10);
        greyView14 = rootView.findViewById(R.id.greyView14);
        greyView16 = rootView.findViewById(R.id.greyView16);
        // The ad containers and banners share suffixes (1, 2, 3, 4, 7, 8), so each linearAd holds
        // the banner with the same number.
        linearAd1 = rootView.findViewById(R.id.linearAd1);
        linearAd2 = rootView.findViewById(R.id.linearAd2);
        linearAd3 = rootView.findViewById(R.id.linearAd3);
        linearAd4 = rootView.findViewById(R.id.linearAd4);
        linearAd7 = rootView.findViewById(R.id.linearAd7);
        linearAd8 = rootView.findViewById(R.id.linearAd8);
        banner1 = rootView.findViewById(R.id.banner1);
        banner2 = rootView.findViewById(R.id.banner2);
        banner3 = rootView.findViewById(R.id.banner3);
        banner4 = rootView.findViewById(R.id.banner4);
        banner7 = rootView.findViewById(R.id.banner7);
        banner8 = rootView.findViewById(R.id.banner8);
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns the parent rather than the inflated
        // layout, so rootView and getRoot would be the parent; passing false returns the layout
        // itself.
        return new FragmentMainBinding(inflater.inflate(R.layout.fragment_main, parent, attachToParent));
    }

    public View getRoot() {
        // The same object every time; a fragment returns it from onCreateView.
        return rootView;
    }
}
