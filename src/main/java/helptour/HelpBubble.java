package helptour;

import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;

/** tooltip.HelpBubble with the field names ReferralHelpCallback uses. */
public final class HelpBubble extends tooltip.HelpBubble {
    public int backgroundColor;
    public int textColor;
    public int contentColor;
    public boolean showShadow;
    public boolean tintIcon;
    public int verticalPosition;

    public HelpBubble(View view, String title, String description) {
        super(view, title, description);
    }

    @Override
    public TapTarget target() {
        outerColor = backgroundColor;
        targetColor = textColor;
        descriptionColor = contentColor;
        drawShadow = showShadow;
        tintTarget = tintIcon;
        targetRadius = verticalPosition;
        return super.target();
    }
}
