// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.Objects;

public class DocumentReference {
    final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + Objects.requireNonNull(collectionPath, "Provided collection path must not be null."));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(firestore.read(this));
    }

    /** Replaces the document with the given map. */
    public Task<Void> set(Object data) {
        // Only a Map is accepted here; a custom object, which the SDK maps to fields, throws
        // ClassCastException.
        return firestore.write(new FirebaseFirestore.Write(path, (Map<?, ?>) data, false));
    }

    /** Changes the given fields; fails with NOT_FOUND when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        return firestore.write(new FirebaseFirestore.Write(path, data, true));
    }

    public Task<Void> delete() {
        return firestore.write(new FirebaseFirestore.Write(path, null, false));
    }

    /** The listener gets the current state at once, then every change, on the main looper. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(this, listener);
    }
}
