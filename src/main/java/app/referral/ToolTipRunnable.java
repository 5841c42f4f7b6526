/*
 * Runs deferred help-bubble steps on ReferralsActivity. Kind 0 shows a single sign-in bubble over
 * signInView, but only when that view is at least partly visible. Any other kind leaves the work
 * to ReferralsActivity.showToolTip.
 */
package app.referral;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import databinding.ReferralsBinding;
import tooltip.HelpBubble;
import tooltip.HelpBubbleSequence;

import com.dorbevik.R;
import com.dorbevik.ReferralsActivity;

public final class ToolTipRunnable implements Runnable {
    public final int kind;
    public final ReferralsActivity activity;

    public ToolTipRunnable(ReferralsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        ReferralsActivity referralsActivity = this.activity;
        switch (kind) {
            case 0:
                Log.d("MainFragment", "Preparando toolTip...");
                ReferralsBinding binding = referralsActivity.binding;
                View view = binding.signInView;
                Rect rect = new Rect();
                // getLocalVisibleRect replaces this hit rect with the visible part of signInView
                // and returns false when none of it is shown.
                binding.container.getHitRect(rect);
                if (view.getLocalVisibleRect(rect)) {
                    HelpBubbleSequence helpBubbleSequence = new HelpBubbleSequence(referralsActivity);
                    HelpBubble[] helpBubbles = new HelpBubble[1];
                    HelpBubble helpBubble = new HelpBubble(view, "INICIA SESION", "Ingresa con tu cuenta de Gmail tocando en el area marcada.");
                    // These fields take color resource ids, not resolved color values.
                    helpBubble.outerColor = R.color.grey;
                    helpBubble.targetColor = R.color.teal_200;
                    helpBubble.titleColor = R.color.white;
                    helpBubble.descriptionColor = R.color.white;
                    helpBubble.drawShadow = false;
                    helpBubble.cancelable = true;
                    helpBubble.tintTarget = true;
                    helpBubble.targetRadius = 70;
                    helpBubbles[0] = helpBubble;
                    helpBubbleSequence.setBubbles(helpBubbles);
                    // The callback is attached before start so it receives the sequence's events
                    // from the first bubble on.
                    helpBubbleSequence.listener = new ReferralHelpCallback(referralsActivity, 0);
                    helpBubbleSequence.start();
                    return;
                }
                Log.d("Tooltip", "El botón no está visible, no se mostrará el tooltip.");
                return;
            default:
                Log.d("MainFragment", "Preparando toolTip...");
                // Any kind other than 0 leaves all checks and display to showToolTip.
                ReferralsActivity.showToolTip(referralsActivity);
                return;
        }
    }
}
