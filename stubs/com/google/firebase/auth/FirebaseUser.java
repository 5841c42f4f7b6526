// Stand-in for Firebase Authentication's FirebaseUser: uid, e-mail and name of the signed-in account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Deletes the account, which signs it out. */
    public Task<Void> delete() {
        // There is no recent-sign-in check here; the real delete can fail when the last sign-in is
        // too old.
        synchronized (auth) {
            if (auth.getCurrentUser() == this) {
                auth.signOut();
            }
        }
        return Tasks.forResult(null);
    }
}
