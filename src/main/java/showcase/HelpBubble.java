package showcase;

import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;

/** tooltip.HelpBubble with the field names ReferralClickListener uses. */
public final class HelpBubble extends tooltip.HelpBubble {
    public int backgroundColor;
    public int borderColor;
    public int textColor;
    public int iconColor;
    public boolean showArrow;
    public boolean dismissible;
    public boolean showNext;
    public int yOffset;

    public HelpBubble(View view, String title, String description) {
        super(view, title, description);
    }

    @Override
    public TapTarget target() {
        outerColor = backgroundColor;
        targetColor = borderColor;
        titleColor = textColor;
        descriptionColor = iconColor;
        drawShadow = showArrow;
        cancelable = dismissible;
        tintTarget = showNext;
        targetRadius = yOffset;
        return super.target();
    }
}
