/*
 * Runs as a Task completion callback with two modes, chosen by which constructor built it. Mode 0,
 * built with a DocumentReference and a FirestoreUpdater, writes the index as the "completado"
 * field: it updates the document when the fetched snapshot exists and creates it with set
 * otherwise. Mode 1, built with the referrals activity and its SharedPreferences, compares a
 * fetched "url" field with the URL saved under the index's preference key. When they differ, it
 * starts a background thread that downloads the image into the activity's files directory. The
 * owner and source fields are untyped and are cast back according to kind.
 */
package app.referral;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.dorbevik.ReferralsActivity;

import java.io.File;
import java.util.HashMap;

import imageload.ImageUrlCallback;

public final class DocumentCompleteListener implements OnCompleteListener {

    /**
     * 0 selects the Firestore progress mode and 1 the image-refresh mode; onComplete sends every
     * value other than 0 to the image branch.
     */
    public final int kind;

    public final Object owner;

    /**
     * Serves two roles: it is the "completado" value written in mode 0, and in mode 1 it is the
     * position in ReferralsActivity's prefKeys, fileNames and paths arrays, so there it must be a
     * valid index for those arrays.
     */
    public final int index;

    public final Object source;

    public DocumentCompleteListener(int index, DocumentReference documentReference, FirestoreUpdater firestoreRewards) {
        this.kind = 0;
        this.owner = firestoreRewards;
        this.index = index;
        this.source = documentReference;
    }

    public DocumentCompleteListener(ReferralsActivity referralsActivity, SharedPreferences sharedPreferences, int index) {
        this.kind = 1;
        this.owner = referralsActivity;
        this.source = sharedPreferences;
        this.index = index;
    }

    @Override
    public final void onComplete(Task task) {
        int kind = this.kind;
        int index = this.index;
        Object source = this.source;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                FirestoreUpdater firestoreRewards = (FirestoreUpdater) owner;
                DocumentReference documentReference = (DocumentReference) source;
                if (task.isSuccessful()) {
                    if (((DocumentSnapshot) task.getResult()).exists()) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("completado", Integer.valueOf(index));
                        // Update is used only when the document exists, and set creates it
                        // otherwise. The CompletadoSuccessListener flag (0 or 1) and the
                        // FailureLogger code (2 or 3) tell the two paths apart.
                        documentReference.update(hashMap).addOnSuccessListener(new CompletadoSuccessListener(firestoreRewards, index, 0)).addOnFailureListener(new FailureLogger(2));
                        return;
                    }
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("completado", Integer.valueOf(index));
                    documentReference.set(hashMap2).addOnSuccessListener(new CompletadoSuccessListener(firestoreRewards, index, 1)).addOnFailureListener(new FailureLogger(3));
                    return;
                }
                Log.w("Completado", "Error getting user document", task.getException());
                return;
            default:
                ReferralsActivity referralsActivity = (ReferralsActivity) owner;
                SharedPreferences sharedPreferences = (SharedPreferences) source;
                String[] strArr = ReferralsActivity.paths;
                if (task.isSuccessful() && task.getResult() != null) {
                    String string = ((DocumentSnapshot) task.getResult()).getString("url");
                    // With an empty default, a first load that has no saved URL counts as changed
                    // whenever the document carries a url.
                    String string2 = sharedPreferences.getString(ReferralsActivity.prefKeys[index], "");
                    Log.d("loadImages", "New URL: " + string + ", Old URL: " + string2);
                    // A null url, or one equal to the saved URL, leaves the current image as it is
                    // and starts no download.
                    if (string != null && !string.equals(string2)) {
                        Log.d("loadImages", "URL has changed, downloading new image.");
                        File file = new File(referralsActivity.getFilesDir(), ReferralsActivity.fileNames[index]);
                        ImageView imageView = referralsActivity.getImageView(index);
                        if (imageView != null) {
                            // Clears the old drawable before the download thread starts.
                            imageView.setImageDrawable(null);
                            // The download runs on a new thread, off the main thread; the
                            // ImageUrlCallback is given the new URL, the preferences and the
                            // index.
                            new Thread(new ImageDownloadRunnable(referralsActivity, imageView, new ImageUrlCallback(referralsActivity, string, sharedPreferences, index), file, string)).start();
                            return;
                        }
                        Log.e("loadImages", "ImageView for index " + index + " is null.");
                        return;
                    }
                    return;
                }
                Log.e("loadImages", "Failed to get document for path: " + ReferralsActivity.paths[index], task.getException());
                // Records the failed check under "last_check_failed" in the same preferences.
                sharedPreferences.edit().putBoolean("last_check_failed", true).apply();
                return;
        }
    }
}
