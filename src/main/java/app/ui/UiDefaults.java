/*
 * Holds a fixed default mode of 0 and, when the class first loads, touches the shared
 * interpolators and builds a main-looper Handler.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import anim.Interpolators;
import handler.MessageCallback;

public abstract class UiDefaults {
    public static final int defaultMode;

    static {
        defaultMode = 0;
        // Touches Interpolators so its static state is initialized
        LinearInterpolator interpolator = Interpolators.linear;
        // The Handler is not stored, so building it with MessageCallback 1 is the only effect of
        // this line.
        new Handler(Looper.getMainLooper(), new MessageCallback(1));
    }
}
