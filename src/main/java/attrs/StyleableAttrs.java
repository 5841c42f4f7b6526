package attrs;

import com.google.android.material.R;

/** Material's styleable arrays under the names TextAppearance and SubscriptionManager use. */
public final class StyleableAttrs {
    public static final int[] TextAppearance = R.styleable.TextAppearance;
    public static final int[] TextAppearanceLegacy = R.styleable.MaterialTextAppearance;
    public static final int[] calendarStyle = R.styleable.MaterialCalendar;

    private StyleableAttrs() {
    }
}
