/*
 * Completion callback that turns Firestore reads into values in the BPPreferences store, with the
 * mode choosing how the result is read. Modes 0 and 1 expect a query result and store an active
 * count and a total count; mode 2 and any other mode expect a single document and either add its
 * BPusers value to the local BP balance or replace that balance with the document's BP value.
 * Failed tasks are logged except in the default mode, where failures, missing documents and null
 * values leave the balance untouched.
 */
package app.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Date;
import java.util.Map;

public final class FirestoreCheckListener implements OnCompleteListener {
    public final int mode;
    public final FirestoreUpdater owner;

    public FirestoreCheckListener(FirestoreUpdater owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        int mode = this.mode;
        FirestoreUpdater owner = this.owner;
        // The cast of task.getResult follows the mode, so a caller pairing a query mode with a
        // document read, or the reverse, gets a ClassCastException.
        switch (mode) {
            case 0: {
                if (task.isSuccessful()) {
                    QuerySnapshot result = (QuerySnapshot) task.getResult();
                    long currentTimeInMillis = System.currentTimeMillis();
                    long activeUsersCount = 0;
                // Counts fields, not documents: each field whose key starts with lastupdate_ and
                // whose timestamp is at most 86400000 ms (24 hours) old adds one, so a document
                // with two recent such fields adds two.
                for (QueryDocumentSnapshot document : result) {
                    Map<String, Object> dataMap = document.getData();
                    for (String key : dataMap.keySet()) {
                        if (key.startsWith("lastupdate_")) {
                             Timestamp lastUpdate = document.getTimestamp(key);
                             if (lastUpdate != null) {
                                 Date lastUpdateDate = lastUpdate.toDate();
                                 // A timestamp later than the current clock gives a negative
                                 // difference and is counted as recent.
                                 long diffInMillis = currentTimeInMillis - lastUpdateDate.getTime();
                                 if (diffInMillis <= 24 * 60 * 60 * 1000) {
                                     activeUsersCount++;
                                 }
                             } else {
                                 Log.w("checkUserDataInFirestore", "Field " + key + " is null.");
                             }
                        }
                    }
                }
                    // The count is written even when it is 0, so an empty result replaces an
                    // earlier value with 0.
                    SharedPreferences pref = owner.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("referralsActive", (int) activeUsersCount);
                    editor.apply();
                    Log.d("checkUserDataInFirestore", "Documentos activos en las últimas 24 horas: " + activeUsersCount);
                } else {
                    Log.w("checkUserDataInFirestore", "Error obteniendo documentos en BPuserstime", task.getException());
                }
            break;
            }
            case 1: {
                if (task.isSuccessful()) {
                    QuerySnapshot querySnapshot = (QuerySnapshot) task.getResult();
                    // Counts every returned document regardless of its fields, unlike mode 0.
                    int documentCount = querySnapshot.size();
                    SharedPreferences pref = owner.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("referralsCount", documentCount);
                    editor.apply();
                    Log.d("checkUserDataInFirestore", "Cantidad total de documentos en referrals: " + documentCount);
                } else {
                    Log.w("checkUserDataInFirestore", "Error obteniendo documentos en referrals", task.getException());
                }
            break;
            }
            case 2: {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = (DocumentSnapshot) task.getResult();
                    if (document.exists()) {
                        Double BPusers = document.getDouble("BPusers");
                        if (BPusers != null) {
                            double bpUsersValue = BPusers;
                            SharedPreferences pref = owner.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                            // Adds to the stored balance rather than replacing it, with a missing
                            // BP key read as 0, so each completion adds again: a local 10.5 with
                            // BPusers 2.0 becomes 12.5, stored back as a float.
                            double bpLocal = pref.getFloat("BP", 0.0f);
                            bpLocal += bpUsersValue;
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putFloat("BP", (float) bpLocal);
                            editor.apply();
                            Log.d("BPUsersUpdate", "BPusers value: " + BPusers);
                        } else {
                            Log.w("BPUsersUpdate", "BPusers value is null.");
                        }
                    } else {
                        Log.w("BPUsersUpdate", "BPusers document does not exist.");
                    }
                } else {
                    Log.w("BPUsersUpdate", "Error getting BPusers document", task.getException());
                }
            break;
            }
            default: {
                if (task.isSuccessful()) {
                    DocumentSnapshot snapshot = (DocumentSnapshot) task.getResult();
                    if (snapshot.exists()) {
                        Double cloudBalance = snapshot.getDouble("BP");
                        if (cloudBalance != null) {
                            SharedPreferences pref = owner.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            // Unlike mode 2, this overwrites the local balance with the cloud
                            // value, narrowed from double to float.
                            editor.putFloat("BP", cloudBalance.floatValue());
                            editor.apply();
                        }
                    }
                }
            break;
            }
        }
    }
}
