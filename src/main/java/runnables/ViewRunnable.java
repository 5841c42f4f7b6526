/*
 * A delayed Runnable that resets a pressed view's background to the theme's normal colour.
 */
package runnables;

import android.view.View;

import com.dorbevik.R;

import app.referral.PressHighlightListener;
import util.ScreenUtils;

/**
 * Posted by PressHighlightListener on press: once the press has lasted 500 ms the teal highlight
 * is replaced by the normal background, as on release.
 */
public final class ViewRunnable implements Runnable {
    public final int kind;
    public final PressHighlightListener listener;
    public final View view;

    public ViewRunnable(int kind, PressHighlightListener listener, View view) {
        this.kind = kind;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        // Night mode is read when this runs, not when it is posted: grey in night mode, black
        // otherwise.
        view.setBackgroundColor(listener.resources.getColor(
                ScreenUtils.isNightMode(listener.context) ? R.color.grey : R.color.black));
    }
}
