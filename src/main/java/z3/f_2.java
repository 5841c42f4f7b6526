package z3;

import android.app.Activity;

/** tooltip.HelpBubbleSequence with the names TooltipSequenceListener uses (listener f). */
public final class f_2 extends tooltip.HelpBubbleSequence {
    public e_2 f;

    public f_2(Activity activity) {
        super(activity);
    }

    public void c(tooltip.HelpBubble[] bubbles) {
        setBubbles(bubbles);
    }

    public void b() {
        listener = f;
        start();
    }
}
