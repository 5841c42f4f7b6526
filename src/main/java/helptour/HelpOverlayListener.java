/*
 * Callback contract; HelpBubbleSequence calls these only when a listener has been set.
 */
package helptour;

/** Told of the progress of a tooltip.HelpBubbleSequence. */
public interface HelpOverlayListener {
    void onStep();

    void onFinish();

    void onCancel();
}
