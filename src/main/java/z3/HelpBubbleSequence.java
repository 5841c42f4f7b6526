package z3;

import android.app.Activity;

/** tooltip.HelpBubbleSequence with the method names MainClickListener uses. */
public final class HelpBubbleSequence extends tooltip.HelpBubbleSequence {
    public HelpBubbleSequence(Activity activity) {
        super(activity);
    }

    public void addBubbles(tooltip.HelpBubble[] bubbles) {
        setBubbles(bubbles);
    }

    public void show() {
        start();
    }
}
