/*
 * Both tips are shown only while the AppPrefs flag firstTimeAyudas is true, which is the default
 * when nothing is stored. The step-0 branch builds a one-bubble HelpBubbleSequence on the sequence
 * button and gives it a step-1 listener. The step-1 branch builds the tips-button bubble and then
 * clears the flag, after which neither branch shows anything. Each branch reads the flag fresh
 * from SharedPreferences.
 */
package app.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ImageButton;

import com.dorbevik.MainFragment;
import com.dorbevik.R;

import helptour.HelpOverlayListener;
import tooltip.HelpBubble;
import tooltip.HelpBubbleSequence;

/**
 * Shows two help tips in a chain. Step 0 shows the sequence-button tip and registers step 1 to
 * follow it. Any other step shows the tips-button tip. Only onFinish() does any work.
 */
public final class TooltipSequenceListener implements HelpOverlayListener {

    public final MainFragment fragment;
    /**
     * Fixed at construction; onFinish switches on it, so one instance always shows the same tip.
     */
    public final int step;

    public TooltipSequenceListener(MainFragment fragment, int step) {
        this.step = step;
        this.fragment = fragment;
    }

    @Override
    public final void onStep() {
    }

    @Override
    public final void onFinish() {
        switch (this.step) {
            case 0:
                SharedPreferences sharedPreferences = fragment.context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                boolean isFirstTime = sharedPreferences.getBoolean("firstTimeAyudas", true);
                if (isFirstTime) {
                    HelpBubble[] arr1 = new HelpBubble[1];
                    Button button = fragment.binding.sequenceButton;

                    HelpBubbleSequence helpBubbleSequence = new HelpBubbleSequence(fragment.requireActivity());

                    HelpBubble helpBubble = new HelpBubble(button, "Inicia una Secuencia", "Presiona sobre los botones con numeros para iniciar una secuencia.");
                    // The two branches style their bubble with the same colours, flags and radius,
                    // so a change to the look has to be made in both.
                    helpBubble.outerColor = R.color.grey;
                    helpBubble.targetColor = R.color.teal_200;
                    helpBubble.titleColor = R.color.white;
                    helpBubble.descriptionColor = R.color.white;
                    helpBubble.drawShadow = false;
                    helpBubble.tintTarget = true;
                    // cancelable lets the user dismiss the bubble; onCancel in this listener is
                    // empty, so a dismissal runs nothing from here.
                    helpBubble.cancelable = true;
                    helpBubble.targetRadius = 70;
                    arr1[0] = helpBubble;
                    helpBubbleSequence.setBubbles(arr1);
                    // Attaching a new listener with step 1 before start() is what makes the second tip
                    // follow the first.
                    helpBubbleSequence.listener = new TooltipSequenceListener(fragment, 1);
                    helpBubbleSequence.start();
                }
                break;
            default:
                SharedPreferences sharedPreferences1 = fragment.context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                boolean isFirstTime2 = sharedPreferences1.getBoolean("firstTimeAyudas", true);
                // The flag is read again here rather than passed on, so if it was cleared since
                // step 0, the second tip is skipped.
                if (isFirstTime2) {
                    HelpBubble[] arr1 = new HelpBubble[1];
                    ImageButton iconoButton = fragment.binding.tipsButton;

                    HelpBubbleSequence helpBubbleSequence = new HelpBubbleSequence(fragment.requireActivity());

                    HelpBubble helpBubble = new HelpBubble(iconoButton, "Recibe consejos", "Para recibir consejos/ayudas presiona sobre los botones marcados.");
                    helpBubble.outerColor = R.color.grey;
                    helpBubble.targetColor = R.color.teal_200;
                    helpBubble.titleColor = R.color.white;
                    helpBubble.descriptionColor = R.color.white;
                    helpBubble.drawShadow = false;
                    helpBubble.tintTarget = true;
                    helpBubble.cancelable = true;
                    helpBubble.targetRadius = 70;
                    arr1[0] = helpBubble;
                    helpBubbleSequence.setBubbles(arr1);
                    helpBubbleSequence.start();

                    // The flag is cleared right after start(), while the bubble is still showing,
                    // so the tips stay off on later runs even if this one is never dismissed;
                    // apply() saves it in the background.
                    SharedPreferences.Editor editor = sharedPreferences1.edit();
                    editor.putBoolean("firstTimeAyudas", false);
                    editor.apply();
                }
        }
    }

    @Override
    public final void onCancel() {
    }
}
