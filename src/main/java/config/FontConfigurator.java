/*
 * Builds a new typeface whose weight is shifted by the system font weight adjustment, or returns
 * null when no such adjustment applies.
 */
package config;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

/**
 * Applies the system font weight adjustment (API 31+) to a typeface; null when there is none to
 * apply.
 */
public final class FontConfigurator {
    private FontConfigurator() {
    }

    public static Typeface applyConfiguration(Configuration configuration, Typeface typeface) {
        // All four checks must pass: API 31+, a non-null typeface, and an adjustment that is both
        // defined and non-zero.
        if (Build.VERSION.SDK_INT >= 31 && typeface != null
                && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
                && configuration.fontWeightAdjustment != 0) {
            // The sum is clamped to 1..1000: weight 400 with +300 gives 700, and 900 with +300
            // gives 1200, clamped to 1000.
            int weight = Math.max(1, Math.min(1000, typeface.getWeight() + configuration.fontWeightAdjustment));
            // The italic style is kept, and only the weight changes.
            return Typeface.create(typeface, weight, typeface.isItalic());
        }
        return null;
    }
}
