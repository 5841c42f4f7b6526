/*
 * Turns an array of HelpBubble objects into a TapTargetSequence and forwards its step, finish and
 * cancel events to a HelpOverlayListener. Callers set bubbles and listener, then call start(); the
 * bubble targets are built at that moment.
 */
package tooltip;

import android.app.Activity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.util.ArrayList;
import java.util.List;

import helptour.HelpOverlayListener;

/**
 * Shows its bubbles one after another over the activity (TapTargetSequence) and reports to
 * listener: onStep after each bubble, onFinish after the last, onCancel when one is dismissed.
 */
public class HelpBubbleSequence {
    public final Activity activity;
    /**
     * Starts empty, so start() without setBubbles builds a sequence with no targets.
     */
    public HelpBubble[] bubbles = new HelpBubble[0];
    public HelpOverlayListener listener;

    public HelpBubbleSequence(Activity activity) {
        this.activity = activity;
    }

    public void setBubbles(HelpBubble[] bubbles) {
        this.bubbles = bubbles;
    }

    public void start() {
        List<TapTarget> targets = new ArrayList<>();
        for (HelpBubble bubble : bubbles) {
            targets.add(bubble.target());
        }
        // The listener is read once here: replacing it after start() does not reach the running
        // sequence, and a null one silently drops events.
        final HelpOverlayListener listener = this.listener;
        new TapTargetSequence(activity).targets(targets).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                if (listener != null) {
                    listener.onStep();
                }
            }

            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }).start();
    }
}
