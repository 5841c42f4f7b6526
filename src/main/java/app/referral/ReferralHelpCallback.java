/*
 * Reacts to the end of a help overlay on the referrals screen, with kind choosing what comes next.
 * Kind 0 hands over to ReferralsActivity.showNextHelp. Any other kind may start one last help
 * bubble on the share button, but only for a user with no stored referrals and a screen larger
 * than 720p. Step and cancel events do nothing, so cancelling the overlay starts no further help.
 */
package app.referral;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dorbevik.R;
import com.dorbevik.ReferralsActivity;

import tooltip.HelpBubble;
import tooltip.HelpBubbleSequence;
import helptour.HelpOverlayListener;

public final class ReferralHelpCallback implements HelpOverlayListener {
    public final int kind;
    public final ReferralsActivity activity;
    public ReferralHelpCallback(ReferralsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onStep() {
    }

    @Override
    public final void onFinish() {
        switch (kind) {
            case 0:
                ReferralsActivity.showNextHelp(activity);
                break;
            default:
                ReferralsActivity referralsActivity = activity;
                // A missing referralsCount reads as 0, so a user who never stored a count still
                // gets the bubble.
                int referralsCount = referralsActivity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).getInt("referralsCount", 0);

                // Each clause of the size test below rejects one orientation of 720p or smaller.
                // 1280x720 fails the first clause (neither 1280 > 1280 nor 720 > 720), and
                // 720x1280 fails the second. 1080x2400 passes both, because 2400 > 720 and 1080 >
                // 720.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                referralsActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;

                // Verificamos que la pantalla no sea de 720p o menor (en ninguna orientación)
                if ((screenWidth > 1280 || screenHeight > 720) && (screenWidth > 720 || screenHeight > 1280)) {
                    // Mostrar el cartel de ayuda solo si el dispositivo es más grande que 720p
                    if (referralsCount == 0) {
                        HelpBubbleSequence helpMessages1 = new HelpBubbleSequence(referralsActivity);
                        HelpBubble shareBubble = new HelpBubble(referralsActivity.binding.shareButton, "Comparte tu link",
                                "Comparte tu link e incrementa tus recompensas diarias.");
                        // These fields take color resource ids, not resolved color values.
                        shareBubble.outerColor = R.color.grey;
                        shareBubble.targetColor = R.color.teal_200;
                        shareBubble.titleColor = R.color.white;
                        shareBubble.descriptionColor = R.color.white;
                        shareBubble.drawShadow = false;
                        shareBubble.tintTarget = true;
                        shareBubble.cancelable = true;
                        shareBubble.targetRadius = 70;
                        helpMessages1.setBubbles(new HelpBubble[]{shareBubble});
                        helpMessages1.start();
                    }
                } else {
                    Log.d("cartelAyuda4", "Dispositivo con resolución 720p o menor. No se muestra el cartel de ayuda.");
                }
                break;
        }
    }

    @Override
    public final void onCancel() {
    }
}
