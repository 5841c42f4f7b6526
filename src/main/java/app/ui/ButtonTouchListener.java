/*
 * Gives image buttons press feedback by swapping the icon tint: a press draws the icon in teal,
 * and a release or cancel restores the normal look for the current day or night theme. The kind
 * chosen at construction picks the branch for every event. The button branches return false, so
 * the view still runs its own touch handling and clicks fire; kind 0 returns true and swallows the
 * event.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.dorbevik.R;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import util.ScreenUtils;

public final class ButtonTouchListener implements View.OnTouchListener {
    // 0: consume all touches, 1: settings button, other: back button
    public final int kind;

    /**
     * The value is stored as given, and any value other than 0 or 1, such as 2 or -1, takes the
     * back-button branch.
     */
    public ButtonTouchListener(int i) {
        this.kind = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Drawable drawable;
        switch(this.kind) {
            case 0:
                return true;
            case 1:
                // The cast assumes the listener is attached to an ImageButton; any other view
                // throws ClassCastException.
                ImageButton imageButton = (ImageButton) view;
                Context context = imageButton.getContext();
                // getAction keeps the pointer-index bits, so a second finger's pointer-down or
                // pointer-up never equals these constants and leaves the icon unchanged.
                int action = motionEvent.getAction();
                // Moves leave the icon as it is.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // On release or cancel the tint returns to the theme's contrast color:
                        // white on dark, black on light.
                        if (ScreenUtils.isNightMode(context)) {
                            drawable = ContextCompat.getDrawable(context, R.drawable.ic_baseline_settings_24);
                            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.white));
                        } else {
                            drawable = ContextCompat.getDrawable(context, R.drawable.ic_baseline_settings_24);
                            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.black));
                        }
                        imageButton.setImageDrawable(drawable);
                    }
                } else {
                    // The settings icon is fetched again on each press and tinted teal_200 before
                    // it replaces the current image.
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_baseline_settings_24);
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.teal_200));
                    imageButton.setImageDrawable(drawable);
                }
                // Returning false leaves the event to the button's own handling, so the press
                // still produces a click.
                return false;
            default:
                ImageButton imageButton2 = (ImageButton) view;
                Context context2 = imageButton2.getContext();
                int action2 = motionEvent.getAction();
                if (action2 != MotionEvent.ACTION_DOWN) {
                    if (action2 == MotionEvent.ACTION_UP || action2 == MotionEvent.ACTION_CANCEL) {
                        if (ScreenUtils.isNightMode(context2)) {
                            // Unlike the settings branch, the back button's look is restored by
                            // ScreenUtils instead of being rebuilt here.
                            ScreenUtils.resetBackButtonForDark(imageButton2, context2);
                        } else {
                            ScreenUtils.resetBackButtonForLight(imageButton2, context2);
                        }
                    }
                } else {
                    drawable = ContextCompat.getDrawable(context2, R.drawable.baseline_arrow_back_ios_new_24);
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(context2, R.color.teal_200));
                    imageButton2.setImageDrawable(drawable);
                }
                return false;
        }
    }
}
