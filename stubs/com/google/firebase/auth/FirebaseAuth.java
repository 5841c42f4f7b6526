// Stand-in for Firebase Authentication: one signed-in user kept in memory, signed in from a Google credential (no network).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Null until a sign-in. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in the account the credential's ID token names ("email|display name"); the uid follows from the e-mail. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.idToken;
        int bar = token == null ? -1 : token.indexOf('|');
        if (bar <= 0) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed."));
        }
        String email = token.substring(0, bar);
        // The uid is computed from the e-mail, so the same address always gets the same
        // 28-character id; the real service assigns uids itself.
        String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 28);
        FirebaseUser user = new FirebaseUser(this, uid, email, token.substring(bar + 1));
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(() -> user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
