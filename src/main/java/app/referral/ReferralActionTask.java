/*
 * Runs one referral-screen action, picked by the action index. Index 0 compares two stored keys in
 * AppPrefs and, when they match, asks the user to confirm deleting their data. Every other index
 * redeems a reward. It needs a signed-in Firebase user, a stored ownerClavel and a cached BP
 * balance of at least the reward's cost. Only then does it call rewardUpdater.deductBp with the
 * cost, the reward field name and a matching pair of success and failure listeners. A failed check
 * ends the action with a toast or the sign-in prompt.
 */
package app.referral;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dorbevik.R;
import com.dorbevik.ReferralsActivity;

public final class ReferralActionTask implements Runnable {
    /**
     * Selects the switch branch. Indexes outside 0 to 10 fall to the default branch, which redeems
     * recompensa2.
     */
    public final int action;
    public final ReferralsActivity activity;

    public ReferralActionTask(ReferralsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // Verificando si miClavel coincide con previousMiClavel
                SharedPreferences appPrefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                // Both keys come from the same AppPrefs file, and getString returns null for a key
                // that was never written.
                String previousMiClavel = appPrefs.getString("previousMiClavel", null);
                String miClavel = appPrefs.getString("miClavel", null);

                Log.d("GoogleSignIn", "Verificando coincidencia de miClavel...");

                // equals is called on the non-null previous value, so a null miClavel fails the
                // match. Two absent keys also fail, because previousMiClavel must be non-null.
                if (previousMiClavel != null && previousMiClavel.equals(miClavel)) {
                    // Mostrar el cuadro de confirmación
                    Log.d("GoogleSignIn", "miClavel coincide. Mostrando cuadro de confirmación.");
                    // The dialog is built with the activity as its context, so it is shown in that
                    // activity's window.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.Confirmar_eliminación));
                    builder.setMessage(activity.getString(R.string.Estás_seguro_de_que_quieres_eliminar_tus_datos_Esta_acción_no_se_puede_deshacer_));

                    // A positive answer goes to ReferralDialogClickListener mode 2 and a negative
                    // answer to mode 3. The deletion itself is not carried out in this method.
                    builder.setPositiveButton(activity.getString(R.string.Sí), new ReferralDialogClickListener(activity, 2));
                    builder.setNegativeButton(activity.getString(R.string.No), new ReferralDialogClickListener(activity, 3));
                    final Dialog dialog = builder.create();
                    // With back-press cancelling and outside touches both turned off, the dialog
                    // can be closed only through its two buttons.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    Log.d("GoogleSignIn", "miClavel no coincide o no está presente.");
                }

                // This runs on both paths, right after show(), which does not block. The loading
                // indicator is therefore hidden while the dialog is still waiting for an answer.
                activity.showLoading(false);
                break;
            }

            // Cost 3, field recompensa8, listener mode 8. The log text numbers each action by its
            // reward field suffix rather than by this case index, so case 1 logs "Action 8".
            case 1: {
                // Without a user nothing is read from preferences, and the sign-in prompt is shown
                // at the end of this branch.
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                    String ownerClavel = prefs.getString("ownerClavel", null);
                    // ownerClavel is only tested for presence; its value is not used. Without it,
                    // the user is told to open a referral link first.
                    if (ownerClavel != null) {
                        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                        // The gate uses the cached BP float from BPPreferences, not the Firestore
                        // documents. A missing key reads as 0, so it fails every cost. Example: a
                        // cached 2.5 is below 3, so the insufficient toast appears and deductBp is
                        // never called.
                        float currentBP = bpPrefs.getFloat("BP", 0f);
                        if (currentBP >= 3) {
                            // The same mode number goes to the success and the failure listener,
                            // so both callbacks refer to the same reward. The cost passed equals
                            // the threshold tested just above.
                            activity.rewardUpdater.deductBp(
                                    3,
                                    "recompensa8",
                                    new BpRewardSuccessListener(activity, currentUser, 8),
                                    new BpDeductFailureListener(activity, 8)
                            );
                        } else {
                            Log.w("BPUpdate", "Insufficient BP for Action 8");
                            // The toast is the only feedback, and rewardUpdater is not called, so
                            // nothing is written to Firestore.
                            Toast.makeText(activity, "BP insuficiente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Por favor, Usa un link de referido para iniciar el progreso diario.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Nothing here resumes the action after sign-in; the user has to start it
                    // again.
                    activity.signInPrompt.show();
                }
                break;
            }

            // Cost 3, field recompensa6, listener mode 5, logged as Action 6.
            case 2: {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                    String ownerClavel = prefs.getString("ownerClavel", null);
                    if (ownerClavel != null) {
                        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                        float currentBP = bpPrefs.getFloat("BP", 0f);
                        // The test is >=, so a cached value of exactly 3.0 passes and the
                        // deduction is requested.
                        if (currentBP >= 3) {
                            activity.rewardUpdater.deductBp(
                                    3,
                                    "recompensa6",
                                    new BpRewardSuccessListener(activity, currentUser, 5),
                                    new BpDeductFailureListener(activity, 5)
                            );
                        } else {
                            Log.w("BPUpdate", "Insufficient BP for Action 6");
                            Toast.makeText(activity, "BP insuficiente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The same message is used in every reward branch when no ownerClavel is
                        // stored.
                        Toast.makeText(activity, "Por favor, Usa un link de referido para iniciar el progreso diario.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.signInPrompt.show();
                }
                break;
            }

            // Cost 8, field recompensa4, listener mode 10, logged as Action 4.
            case 3: {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                    String ownerClavel = prefs.getString("ownerClavel", null);
                    if (ownerClavel != null) {
                        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                        float currentBP = bpPrefs.getFloat("BP", 0f);
                        // Example: a cached 7.9 fails this test, while 8.0 passes and requests a
                        // deduction of 8.
                        if (currentBP >= 8) {
                            activity.rewardUpdater.deductBp(
                                    8,
                                    "recompensa4",
                                    new BpRewardSuccessListener(activity, currentUser, 10),
                                    new BpDeductFailureListener(activity, 10)
                            );
                        } else {
                            Log.w("BPUpdate", "Insufficient BP for Action 4");
                            Toast.makeText(activity, "BP insuficiente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Por favor, Usa un link de referido para iniciar el progreso diario.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.signInPrompt.show();
                }
                break;
            }
            // Cost 20, field recompensa5, listener mode 7, logged as Action 5. Cases 4, 5 and 6
            // share the cost of 20 but lower different reward fields.
            case 4: {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                    String ownerClavel = prefs.getString("ownerClavel", null);
                    if (ownerClavel != null) {
                        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                        float currentBP = bpPrefs.getFloat("BP", 0f);
                        // The float read from preferences is compared with the int 20, which is
                        // widened to 20.0f before the comparison.
                        if (currentBP >= 20) {
                            activity.rewardUpdater.deductBp(
                                    20,
                                    "recompensa5",
                                    new BpRewardSuccessListener(activity, currentUser, 7),
                                    new BpDeductFailureListener(activity, 7)
                            );
                        } else {
                            Log.w("BPUpdate", "Insufficient BP for Action 5");
                            Toast.makeText(activity, "BP insuficiente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Por favor, Usa un link de referido para iniciar el progreso diario.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.signInPrompt.show();
                }
                break;
            }

            // Cost 20, field recompensa3, listener mode 9, logged as Action 3.
            case 5: {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                    String ownerClavel = prefs.getString("ownerClavel", null);
                    if (ownerClavel != null) {
                        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                        float currentBP = bpPrefs.getFloat("BP", 0f);
                        // Example: a cached 19.5 fails and shows the insufficient toast; 20 or
                        // more reaches deductBp.
                        if (currentBP >= 20) {
                            activity.rewardUpdater.deductBp(
                                    20,
                                    "recompensa3",
                                    new BpRewardSuccessListener(activity, currentUser, 9),
                                    new BpDeductFailureListener(activity, 9)
                            );
                        } else {
                            Log.w("BPUpdate", "Insufficient BP for Action 3");
                            Toast.makeText(activity, "BP insuficiente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Por favor, Usa un link de referido para iniciar el progreso diario.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.signInPrompt.show();
                }
                break;

            }
            // Cost 20, field recompensa1, listener mode 0, logged as Action 1.
            case 6: {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                    String ownerClavel = prefs.getString("ownerClavel", null);
                    if (ownerClavel != null) {
                        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                        float currentBP = bpPrefs.getFloat("BP", 0f);
                        // Passing this local check does not update the cached value; any change to
                        // BPPreferences after the deduction happens outside this method.
                        if (currentBP >= 20) {
                            activity.rewardUpdater.deductBp(
                                    20,
                                    "recompensa1",
                                    new BpRewardSuccessListener(activity, currentUser, 0),
                                    new BpDeductFailureListener(activity, 0)
                            );

                        } else {
                            Log.w("BPUpdate", "Insufficient BP for Action 1");
                            Toast.makeText(activity, "BP insuficiente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Por favor, Usa un link de referido para iniciar el progreso diario.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.signInPrompt.show();
                }
                break;

            }

            // Cost 3, field recompensa10, listener mode 3, logged as Action 10.
            case 7: {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                    String ownerClavel = prefs.getString("ownerClavel", null);
                    if (ownerClavel != null) {
                        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                        float currentBP = bpPrefs.getFloat("BP", 0f);
                        // Shares the lowest cost of 3 with cases 1, 2, 8 and 9.
                        if (currentBP >= 3) {
                            activity.rewardUpdater.deductBp(
                                    3,
                                    "recompensa10",
                                    new BpRewardSuccessListener(activity, currentUser, 3),
                                    new BpDeductFailureListener(activity, 3)
                            );
                        } else {
                            Log.w("BPUpdate", "Insufficient BP for Action 10");
                            Toast.makeText(activity, "BP insuficiente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Por favor, Usa un link de referido para iniciar el progreso diario.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.signInPrompt.show();
                }
                break;
            }
            // Cost 3, field recompensa9, listener mode 6, logged as Action 9.
            case 8: {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                    String ownerClavel = prefs.getString("ownerClavel", null);
                    if (ownerClavel != null) {
                        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                        float currentBP = bpPrefs.getFloat("BP", 0f);
                        // Example: a cached 0, which is also what a missing key gives, fails here
                        // like every other threshold.
                        if (currentBP >= 3) {
                            activity.rewardUpdater.deductBp(
                                    3,
                                    "recompensa9",
                                    new BpRewardSuccessListener(activity, currentUser, 6),
                                    new BpDeductFailureListener(activity, 6)
                            );
                        } else {
                            Log.w("BPUpdate", "Insufficient BP for Action 9");
                            Toast.makeText(activity, "BP insuficiente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Por favor, Usa un link de referido para iniciar el progreso diario.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.signInPrompt.show();
                }
                break;
            }
            // Cost 3, field recompensa11, listener mode 2, logged as Action 11.
            case 9: {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                    String ownerClavel = prefs.getString("ownerClavel", null);
                    if (ownerClavel != null) {
                        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                        float currentBP = bpPrefs.getFloat("BP", 0f);
                        // The listener objects are created only when the check passes, so a failed
                        // check builds neither of them.
                        if (currentBP >= 3) {
                            activity.rewardUpdater.deductBp(
                                    3,
                                    "recompensa11",
                                    new BpRewardSuccessListener(activity, currentUser, 2),
                                    new BpDeductFailureListener(activity, 2)
                            );
                        } else {
                            Log.w("BPUpdate", "Insufficient BP for Action 11");
                            Toast.makeText(activity, "BP insuficiente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Por favor, Usa un link de referido para iniciar el progreso diario.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.signInPrompt.show();
                }
                break;
            }
            // Cost 25, the highest threshold, field recompensa7, listener mode 4, logged as Action
            // 7.
            case 10: {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                    String ownerClavel = prefs.getString("ownerClavel", null);
                    if (ownerClavel != null) {
                        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                        float currentBP = bpPrefs.getFloat("BP", 0f);
                        // Example: a cached 24 fails; 25 or more requests a deduction of 25.
                        if (currentBP >= 25) {
                            activity.rewardUpdater.deductBp(
                                    25,
                                    "recompensa7",
                                    new BpRewardSuccessListener(activity, currentUser, 4),
                                    new BpDeductFailureListener(activity, 4)
                            );
                        } else {
                            Log.w("BPUpdate", "Insufficient BP for Action 7");
                            Toast.makeText(activity, "BP insuficiente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Por favor, Usa un link de referido para iniciar el progreso diario.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.signInPrompt.show();
                }
                break;
            }

            // Cost 10, field recompensa2, listener mode 1, logged as Action 2. Reached by index 11
            // or any other index not listed above, including negative ones.
            default: {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                    String ownerClavel = prefs.getString("ownerClavel", null);
                    if (ownerClavel != null) {
                        SharedPreferences bpPrefs = activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                        float currentBP = bpPrefs.getFloat("BP", 0f);
                        // Example: a cached 9.99 fails, while 10.0 passes and requests a deduction
                        // of 10.
                        if (currentBP >= 10) {
                            activity.rewardUpdater.deductBp(
                                    10,
                                    "recompensa2",
                                    new BpRewardSuccessListener(activity, currentUser, 1),
                                    new BpDeductFailureListener(activity, 1)
                            );
                        } else {
                            Log.w("BPUpdate", "Insufficient BP for Action 2");
                            Toast.makeText(activity, "BP insuficiente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Por favor, Usa un link de referido para iniciar el progreso diario.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.signInPrompt.show();
                }
                break;
            }
        }
    }
}
