/*
 * One shared linear interpolator for animations; the private constructor blocks instances.
 */
package anim;

import android.view.animation.LinearInterpolator;

public final class Interpolators {
    public static final LinearInterpolator linear = new LinearInterpolator();

    private Interpolators() {
    }
}
