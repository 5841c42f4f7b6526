/*
 * Handles the success of referral and subscription tasks, with kind picking the branch. Kind 0
 * copies the referralLink field of a fetched document to the clipboard and shows it in a dialog.
 * Kind 1 toasts that the user joined, and any other kind treats target as a SubscriptionManager
 * and marks the subscription inactive after its token was removed. onSuccess handles kind 0 itself
 * and passes the other kinds, whose results are Void, on to onTaskSuccess.
 */
package app.referral;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.ads.billing.SubscriptionManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.dorbevik.ReferralsActivity;

public final class ReferralLinkListener implements OnSuccessListener {
    public final int kind;
    public final Object target;

    public ReferralLinkListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reached only from onSuccess for kinds other than 0, so its default branch never sees kind 0.
     */
    public final void onTaskSuccess() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 1:
                Toast.makeText(((ReferralsActivity) target).getApplicationContext(), "Te has unido exitosamente como referido", Toast.LENGTH_SHORT).show();
                return;
            default:
                Log.d("Subscription", "Token de suscripción eliminado correctamente de Firestore.");
                SubscriptionManager subscriptionManager = (SubscriptionManager) target;
                ((MainViewModel) subscriptionManager.viewModel).pendingAction.setValue(Boolean.FALSE);
                // Saves the inactive state after pendingAction is cleared.
                subscriptionManager.saveSharedToken(false);
                Log.d("Subscription", "Estado de suscripción actualizado a inactivo.");
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0:
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
                // A missing document does nothing and shows no message.
                if (documentSnapshot.exists()) {
                    String referralLink = documentSnapshot.getString("referralLink");
                    ReferralsActivity referralsActivity = (ReferralsActivity) this.target;
                    ClipboardManager clipboardManager = (ClipboardManager) referralsActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Referral Link", referralLink);
                    // The link is copied before the dialog opens, so the message can say it is
                    // already on the clipboard.
                    clipboardManager.setPrimaryClip(clip);
                    // OK has no listener, so pressing it only closes the dialog.
                    new AlertDialog.Builder(referralsActivity).setTitle("Tu Link de Referido").setMessage(referralLink + "\n\nEl link ha sido copiado al portapapeles.").setPositiveButton("OK", null).show();
                    return;
                }
                return;
            case 1:
                Void joined = (Void) result;
                onTaskSuccess();
                return;
            default:
                Void removed = (Void) result;
                onTaskSuccess();
                return;
        }
    }
}
