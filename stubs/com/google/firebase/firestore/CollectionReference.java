// Stand-in for Cloud Firestore's CollectionReference: a path in the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Objects;

public class CollectionReference {
    final FirebaseFirestore firestore;
    final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = Objects.requireNonNull(path, "Provided collection path must not be null.");
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + Objects.requireNonNull(documentPath, "Provided document path must not be null."));
    }

    /** The documents directly in this collection, ordered by id. */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(firestore.query(this));
    }
}
