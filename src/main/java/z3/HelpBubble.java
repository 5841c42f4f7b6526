package z3;

import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;

/** tooltip.HelpBubble with the field names MainClickListener uses. */
public final class HelpBubble extends tooltip.HelpBubble {
    public int backgroundColor;
    public int accentColor;
    public int bodyColor;
    public boolean showShadow;
    public boolean showArrow;
    public int cornerRadius;

    public HelpBubble(View view, String title, String description) {
        super(view, title, description);
    }

    @Override
    public TapTarget target() {
        outerColor = backgroundColor;
        targetColor = accentColor;
        descriptionColor = bodyColor;
        drawShadow = showShadow;
        tintTarget = showArrow;
        targetRadius = cornerRadius;
        return super.target();
    }
}
