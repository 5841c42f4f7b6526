/*
 * Describes one help bubble's look and builds the matching TapTarget on request.
 */
package tooltip;

import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;

/**
 * One help bubble around a view (a TapTargetView target). The colours are R.color ids.
 */
public class HelpBubble {
    public final View view;
    public final String title;
    public final String description;
    /**
     * Fields not set keep the Java defaults, 0 or false, and target() passes them on unchanged, so
     * callers set every one first.
     */
    public int outerColor;
    public int targetColor;
    public int titleColor;
    public int descriptionColor;
    public boolean drawShadow;
    public boolean cancelable;
    public boolean tintTarget;
    public int targetRadius;

    public HelpBubble(View view, String title, String description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }

    /** The TapTarget with this bubble's settings. */
    public TapTarget target() {
        // Builds a new TapTarget on each call from the current field values, so later field
        // changes affect only later calls.
        return TapTarget.forView(view, title, description)
                .outerCircleColor(outerColor)
                .targetCircleColor(targetColor)
                .titleTextColor(titleColor)
                .descriptionTextColor(descriptionColor)
                .drawShadow(drawShadow)
                .cancelable(cancelable)
                .tintTarget(tintTarget)
                .targetRadius(targetRadius);
    }
}
