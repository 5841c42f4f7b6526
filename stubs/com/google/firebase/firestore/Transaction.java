// Stand-in for Cloud Firestore's Transaction: reads first, then writes that FirebaseFirestore.runTransaction applies together.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference reference) throws FirebaseFirestoreException {
        if (!writes.isEmpty()) {
            throw new FirebaseFirestoreException("Firestore transactions require all reads to be executed before all writes.", FirebaseFirestoreException.Code.INVALID_ARGUMENT);
        }
        return firestore.read(reference);
    }

    public Transaction set(DocumentReference reference, Object data) {
        // A plain object fails the Map cast here; Firestore also accepts custom objects.
        writes.add(new FirebaseFirestore.Write(reference.getPath(), (Map<?, ?>) data, false));
        return this;
    }

    public Transaction update(DocumentReference reference, Map<String, Object> data) {
        writes.add(new FirebaseFirestore.Write(reference.getPath(), data, true));
        return this;
    }

    public Transaction update(DocumentReference reference, String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        // A trailing name without value is dropped; Firestore throws IllegalArgumentException
        // instead.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(reference, data);
    }
}
