/*
 * Handles clicks on the referrals screen, with one listener per button told apart by an action
 * code. Many codes first require a signed-in Firebase user and otherwise show the activity's
 * sign-in prompt. Code 0 builds billing parameters from the first loaded subscription and starts
 * the Play purchase flow. Several codes only pass a ReferralActionTask with a mapped task code to
 * the activity's runAction. Codes 8 to 10 show a toast naming a daily requirement that is still
 * missing. The remaining codes copy or set a referral link, show account details or a help bubble,
 * or close the activity.
 */
package app.referral;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.tasks.BillingParams;
import billing.PurchaseUpdateParams;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dorbevik.R;
import com.dorbevik.ReferralsActivity;

import java.util.ArrayList;
import java.util.List;

import permissions.PermissionChecker;
import tooltip.HelpBubble;
import tooltip.HelpBubbleSequence;
import util.LogMessageBuilder;
import app.ads.billing.SubscriptionManager;

public final class ReferralClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick. The mapping to ReferralActionTask codes is not one-to-one by
     * number: for example 1 becomes 4, 3 becomes 10 and 22 becomes 5, and any code outside 0 to 22
     * runs task 3.
     */
    public final int action;

    public final ReferralsActivity activity;

    public ReferralClickListener(ReferralsActivity referralsActivity, int action) {
        this.action = action;
        this.activity = referralsActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        // Default toast text for codes 8 to 10. It stays "Completado" only when a referral owner
        // is stored and either that branch's requirement is met or the session state is 1.
        String str = "Completado";
        ReferralsActivity referralsActivity = this.activity;
        switch (action) {
            case 0:
                String[] strArr = ReferralsActivity.paths;
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    referralsActivity.signInPrompt.show();
                    return;
                }
                SubscriptionManager subscriptionManager = referralsActivity.subscriptionManager;
                List list = (List) subscriptionManager.tertiaryDrawable;
                // Nothing happens until subscription details have been loaded into
                // tertiaryDrawable; a null or empty list ends the click without any message.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first SkuDetails in the loaded list is offered for purchase.
                SkuDetails skuDetails = (SkuDetails) ((List) subscriptionManager.tertiaryDrawable).get(0);
                if (skuDetails == null) {
                    return;
                }
                // Validates the purchase parameters for the first subscription and launches the purchase flow.
                ArrayList arrayList = new ArrayList();
                arrayList.add(skuDetails);
                // z is true here because one item was just added, so the guards that follow do not
                // throw on emptiness.
                boolean z = !arrayList.isEmpty();
                if (!z) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                if (!z) {
                    throw null;
                }
                // A null SkuDetails has already returned above, so this check passes for the
                // single item.
                if (arrayList.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                // The type and package-name checks run only for more than one SKU, so they are
                // skipped for the single SKU here. A "play_pass_subs" type on either side of a
                // pair exempts that pair from both checks.
                if (arrayList.size() > 1) {
                    SkuDetails firstDetails = (SkuDetails) arrayList.get(0);
                    String type = firstDetails.getType();
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        SkuDetails otherDetails = (SkuDetails) arrayList.get(i);
                        if (!type.equals("play_pass_subs") && !otherDetails.getType().equals("play_pass_subs")
                                && !type.equals(otherDetails.getType())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String packageName = firstDetails.b.optString("packageName");
                    int size2 = arrayList.size();
                    for (int i = 0; i < size2; i++) {
                        SkuDetails otherDetails = (SkuDetails) arrayList.get(i);
                        if (!type.equals("play_pass_subs") && !otherDetails.getType().equals("play_pass_subs")
                                && !packageName.equals(otherDetails.b.optString("packageName"))) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                BillingParams billingParams = new BillingParams();
                // usePackageName is true when the first SKU's JSON has a non-empty packageName.
                billingParams.usePackageName = z && !((SkuDetails) arrayList.get(0)).b.optString("packageName").isEmpty();
                billingParams.oldSku = null;
                billingParams.oldPurchaseToken = null;
                // Both old-SKU inputs are null, so hasOldSkuInfo is 0 and hasExternalTransactionId
                // is false, and the check for both being given cannot throw.
                int hasOldSkuInfo = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldSkuInfo != 0 && hasExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                // Update parameters with no old token, replacement mode 0 and no original
                // transaction id, which describes a new purchase rather than a plan change.
                PurchaseUpdateParams subscriptionUpdateParams = new PurchaseUpdateParams(0);
                subscriptionUpdateParams.oldPurchaseToken = null;
                subscriptionUpdateParams.replacementMode = 0;
                subscriptionUpdateParams.originalTransactionId = null;
                billingParams.updateParams = subscriptionUpdateParams;
                // Copies the list into the params, so later changes to arrayList do not reach
                // them.
                billingParams.skuDetails = new ArrayList(arrayList);
                billingParams.isOfferPersonalized = false;
                billingParams.extra = zzco.zzl();
                ((app.tasks.PlayBillingClient) subscriptionManager.billingClient).launchPurchase((Activity) subscriptionManager.activity, billingParams);
                return;
            // Codes 1 to 7 and 20 to 22 only hand a ReferralActionTask to the activity's
            // runAction; that task decides what happens, and no sign-in check is made here.
            case 1:
                String[] strArr2 = ReferralsActivity.paths;
                referralsActivity.runAction(new ReferralActionTask(referralsActivity, 4));
                return;
            case 2:
                String[] strArr3 = ReferralsActivity.paths;
                referralsActivity.runAction(new ReferralActionTask(referralsActivity, 2));
                return;
            case 3:
                String[] strArr4 = ReferralsActivity.paths;
                referralsActivity.runAction(new ReferralActionTask(referralsActivity, 10));
                return;
            case 4:
                String[] strArr5 = ReferralsActivity.paths;
                referralsActivity.runAction(new ReferralActionTask(referralsActivity, 1));
                return;
            case 5:
                String[] strArr6 = ReferralsActivity.paths;
                referralsActivity.runAction(new ReferralActionTask(referralsActivity, 8));
                return;
            case 6:
                String[] strArr7 = ReferralsActivity.paths;
                referralsActivity.runAction(new ReferralActionTask(referralsActivity, 7));
                return;
            case 7:
                String[] strArr8 = ReferralsActivity.paths;
                referralsActivity.runAction(new ReferralActionTask(referralsActivity, 9));
                return;
            case 8:
                String[] strArr9 = ReferralsActivity.paths;
                // Codes 8, 9 and 10 follow one pattern. With no "ownerClavel" stored, the toast
                // asks for a referral link. With one stored, it names the unmet requirement unless
                // the session state is 1, and otherwise says "Completado".
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                int sessionState = referralsActivity.getSessionState();
                if (currentUser == null) {
                    referralsActivity.signInPrompt.show();
                    return;
                } else {
                    if (referralsActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("ownerClavel", null) != null) {
                        // The requirement is met when counterStore reports state 1 for button 11;
                        // SessionCountDownTimer saves that state for button 11 on its progress
                        // store after five hours.
                        if (referralsActivity.counterStore.getButtonState(11) != 1 && sessionState != 1) {
                            str = "Mantén activa una secuencia por 5hs para cumplir el objetivo diario.";
                        }
                    } else {
                        str = "Por favor, Usa un link de referido para iniciar el progreso diario.";
                    }
                    Toast.makeText(referralsActivity, str, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 9:
                String[] strArr10 = ReferralsActivity.paths;
                FirebaseUser currentUser2 = FirebaseAuth.getInstance().getCurrentUser();
                int sessionState2 = referralsActivity.getSessionState();
                if (currentUser2 == null) {
                    referralsActivity.signInPrompt.show();
                    return;
                } else {
                    if (referralsActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("ownerClavel", null) != null) {
                        // The requirement is met once the ad manager's counter reaches 103. For
                        // example, a counter of 102 with session state 0 shows the add-more-time
                        // message.
                        if (referralsActivity.adManager.getCounter() < 103 && sessionState2 != 1) {
                            str = "Agrega más tiempo en la pantalla principal para cumplir el objetivo diario";
                        }
                    } else {
                        str = "Por favor, Usa un link de referido para iniciar el progreso diario.";
                    }
                    Toast.makeText(referralsActivity, str, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 10:
                String[] strArr11 = ReferralsActivity.paths;
                FirebaseUser currentUser3 = FirebaseAuth.getInstance().getCurrentUser();
                int sessionState3 = referralsActivity.getSessionState();
                if (currentUser3 == null) {
                    referralsActivity.signInPrompt.show();
                    return;
                } else {
                    if (referralsActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("ownerClavel", null) != null) {
                        // The requirement is met when PermissionChecker reports the permission as
                        // granted.
                        if (!PermissionChecker.isGranted(referralsActivity) && sessionState3 != 1) {
                            str = "Dale sí a los permisos para cumplir el objetivo diario";
                        }
                    } else {
                        str = "Por favor, Usa un link de referido para iniciar el progreso diario.";
                    }
                    Toast.makeText(referralsActivity, str, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 11:
                String[] strArr12 = ReferralsActivity.paths;
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    referralsActivity.signInPrompt.show();
                    return;
                }
                // A stored "miClavel" is needed to share the user's own link; without it, a dialog
                // tells the user to sign out and sign in again.
                if (referralsActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("miClavel", null) != null) {
                    Toast.makeText(referralsActivity, "Copiando Link al portapapeles...", Toast.LENGTH_SHORT).show();
                    FirebaseUser currentUser4 = referralsActivity.auth.getCurrentUser();
                    // Reads the user from the activity's own auth instance; if that returns null,
                    // nothing follows the toast already shown.
                    if (currentUser4 != null) {
                        // The link comes asynchronously from the user's Firestore document through
                        // ReferralLinkListener, and failures go to ReferralFailureListener. The
                        // "copying" toast appears before this lookup finishes.
                        FirebaseFirestore.getInstance().collection("users").document(currentUser4.getUid()).get().addOnSuccessListener(new ReferralLinkListener(referralsActivity, 0)).addOnFailureListener(new ReferralFailureListener(referralsActivity, 0));
                        return;
                    }
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(referralsActivity);
                builder.setTitle("Error al crear link");
                builder.setMessage("Debes salir e ingresar nuevamente de la cuenta");
                builder.setPositiveButton("OK", new ReferralDialogClickListener(referralsActivity, 4));
                builder.setNegativeButton("SALIR", new ReferralDialogClickListener(referralsActivity, 5));
                builder.create().show();
                return;
            case 12:
                String[] strArr13 = ReferralsActivity.paths;
                referralsActivity.finish();
                return;
            case 13:
                String[] strArr14 = ReferralsActivity.paths;
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    referralsActivity.signInPrompt.show();
                    return;
                }
                // When a referral id is already saved, the stored owner code is shown inside a
                // store link and the clipboard is not read. Otherwise the clipboard text is
                // offered as the link to use.
                if (referralsActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("savedReferralId", null) != null) {
                    String string2 = referralsActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("ownerClavel", null);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(referralsActivity);
                    builder2.setTitle("Link de referido guardado");
                    // If only savedReferralId was stored, string2 is null and the concatenation
                    // shows the text "null".
                    builder2.setMessage("https://play.google.com/store/apps/details?id=com.dorbevik /user/" + string2);
                    builder2.setNegativeButton("Salir", new ReferralDialogClickListener(referralsActivity, 6));
                    builder2.create().show();
                    return;
                } else {
                    ClipboardManager clipboardManager = (ClipboardManager) referralsActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    String clipboardMessage;
                    // Only the first clip item is read. An item with no text gives null from
                    // getText and leads to the "no link copied" toast.
                    if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                        CharSequence clipText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                        if (clipText != null) {
                            String string3 = clipText.toString();
                            AlertDialog.Builder builder3 = new AlertDialog.Builder(referralsActivity);
                            builder3.setTitle("¿Este es el link que quieres usar?");
                            builder3.setMessage(string3 + "\n\nSi no lo es, copia el link que quieras usar.");
                            // Confirming passes the exact clipboard text to
                            // ReferralDialogListener.
                            builder3.setPositiveButton("Sí", new ReferralDialogListener(referralsActivity, string3, 0));
                            builder3.setNegativeButton("No", new DismissListener(0));
                            builder3.create().show();
                            return;
                        }
                        clipboardMessage = "No hay link copiado en el portapapeles";
                    } else {
                        clipboardMessage = "El portapapeles está vacío";
                    }
                    Toast.makeText(referralsActivity, clipboardMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 14:
                // Shows the link input's text joined with " Bucle Points" through
                // LogMessageBuilder.format; this branch makes no sign-in check.
                Toast.makeText(referralsActivity.getApplicationContext(), LogMessageBuilder.format(referralsActivity.binding.linkInput.getText().toString(), " Bucle Points"), Toast.LENGTH_SHORT).show();
                return;
            case 15:
                HelpBubbleSequence helpBubbleSequence = new HelpBubbleSequence(referralsActivity);
                // A one-bubble tutorial anchored to the title view that lists the three daily
                // requirements checked by codes 8 to 10.
                HelpBubble helpBubble = new HelpBubble(referralsActivity.binding.titleView, "PROGRESO DIARIO", "Consigue los 3 requisitos para completar el progreso diario y obtener puntos para canjear por recompensas.\n. Inicia una secuencia en la pantalla principal y mantenla por mas de 5 horas.\n. Mantén la secuencia activa, agregando tiempo hasta el máximo permitido.\n. Mantén los permisos de notificación activos.");
                // The color fields are given resource ids from R.color.
                helpBubble.outerColor = R.color.grey;
                helpBubble.targetColor = R.color.teal_200;
                helpBubble.titleColor = R.color.white;
                helpBubble.descriptionColor = R.color.white;
                helpBubble.drawShadow = false;
                helpBubble.cancelable = true;
                helpBubble.tintTarget = true;
                helpBubble.targetRadius = 70;
                helpBubbleSequence.setBubbles(new HelpBubble[]{helpBubble});
                helpBubbleSequence.start();
                return;
            case 16:
                String[] strArr15 = ReferralsActivity.paths;
                // The choice between showing account details and starting sign-in depends on the
                // last Google Sign-In account, not on the Firebase user.
                GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(referralsActivity);
                if (lastSignedInAccount != null) {
                    String displayName = lastSignedInAccount.getDisplayName();
                    String email = lastSignedInAccount.getEmail();
                    Log.d("GoogleSignIn", "Usuario autenticado previamente: " + displayName + ", " + email);
                    String string4 = referralsActivity.getString(R.string.Usuario);
                    String string5 = referralsActivity.getString(R.string.Nombre);
                    String string6 = referralsActivity.getString(R.string.Correo);
                    AlertDialog.Builder builder4 = new AlertDialog.Builder(referralsActivity);
                    builder4.setTitle(string4);
                    builder4.setMessage(string5 + ": " + displayName + "\n" + string6 + ": " + email);
                    builder4.setPositiveButton(referralsActivity.getString(R.string.Aceptar), new DismissListener(1));
                    // The negative and neutral buttons both use ReferralOptionClickListener, told
                    // apart by codes 0 and 1.
                    builder4.setNegativeButton(referralsActivity.getString(R.string.Salir), new ReferralOptionClickListener(referralsActivity, 0));
                    builder4.setNeutralButton(referralsActivity.getString(R.string.Eliminar), new ReferralOptionClickListener(referralsActivity, 1));
                    builder4.create().show();
                    return;
                }
                Log.d("GoogleSignIn", "No hay ninguna cuenta autenticada, se iniciará sesión con Google.");
                referralsActivity.signInWithGoogle();
                return;
            // Codes 17, 18 and 19 only show the sign-in prompt.
            case 17:
                referralsActivity.signInPrompt.show();
                return;
            case 18:
                referralsActivity.signInPrompt.show();
                return;
            case 19:
                referralsActivity.signInPrompt.show();
                return;
            case 20:
                String[] strArr16 = ReferralsActivity.paths;
                referralsActivity.runAction(new ReferralActionTask(referralsActivity, 6));
                return;
            case 21:
                String[] strArr17 = ReferralsActivity.paths;
                referralsActivity.runAction(new ReferralActionTask(referralsActivity, 11));
                return;
            case 22:
                String[] strArr18 = ReferralsActivity.paths;
                referralsActivity.runAction(new ReferralActionTask(referralsActivity, 5));
                return;
            // Any code not listed above, including 23 and higher, runs task 3.
            default:
                String[] strArr19 = ReferralsActivity.paths;
                referralsActivity.runAction(new ReferralActionTask(referralsActivity, 3));
                return;
        }
    }
}
