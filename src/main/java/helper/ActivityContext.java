package helper;

import android.content.Context;

/**
 * Carries a Context for the listeners (TimeButtonClickListener reads its prefs through it) and
 * takes the countdown calls of the main and settings screens: showDialog() when a session cannot
 * start, reset() after Save, refresh() after a settings change. What those show is not known from
 * the code, so they change nothing.
 */
public final class ActivityContext {
    public final Context context;
    public final int kind;
    public final int value;

    public ActivityContext(Context context, int kind, int value) {
        this.context = context;
        this.kind = kind;
        this.value = value;
    }

    public void showDialog() {
    }

    public void reset() {
    }

    public void refresh() {
    }
}
