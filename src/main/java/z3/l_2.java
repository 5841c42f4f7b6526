package z3;

import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;

/** tooltip.HelpBubble with the field names TooltipSequenceListener uses. */
public final class l_2 extends tooltip.HelpBubble {
    public int f;
    public int g;
    public int h;
    public int i;
    public boolean k;
    public boolean l;
    public boolean j;
    public int c;

    public l_2(View view, String title, String description) {
        super(view, title, description);
    }

    @Override
    public TapTarget target() {
        outerColor = f;
        targetColor = g;
        titleColor = h;
        descriptionColor = i;
        drawShadow = k;
        cancelable = l;
        tintTarget = j;
        targetRadius = c;
        return super.target();
    }
}
