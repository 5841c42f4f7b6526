// Stand-in for Cloud Firestore's CollectionReference: a path in the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Objects;

public class CollectionReference {
    private static final SecureRandom RANDOM = new SecureRandom();

    final FirebaseFirestore firestore;
    final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = Objects.requireNonNull(path, "Provided collection path must not be null.");
    }

    public DocumentReference document(String documentPath) {
        // The path is not checked, so a name with a slash or an empty name is accepted, both of
        // which the real SDK rejects with IllegalArgumentException.
        return new DocumentReference(firestore, path + "/" + Objects.requireNonNull(documentPath, "Provided document path must not be null."));
    }

    /** A new document with a random 20-character id, as the service generates for an unnamed document. */
    public DocumentReference document() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return document(id.toString());
    }

    /** The documents directly in this collection, ordered by id. */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(firestore.query(this));
    }
}
