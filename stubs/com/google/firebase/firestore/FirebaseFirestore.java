// Stand-in for Cloud Firestore: a small working in-memory database (no network), documents kept by path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Document path ("users/uid") to its fields; sorted, so a collection lists its documents by id. */
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** For tests: the next getInstance() starts an empty database. */
    public static synchronized void reset() {
        instance = null;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** Runs the function at once; its writes are applied together only if it returns normally. */
    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        // The function runs once on the calling thread and is never retried, and its reads are not
        // checked against writes made meanwhile, unlike the SDK, which retries on contention.
        Transaction transaction = new Transaction(this);
        try {
            T result = function.apply(transaction);
            commit(transaction.writes);
            return Tasks.forResult(result);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** One write: data null deletes, update merges into an existing document, otherwise set replaces. */
    static final class Write {
        final String path;
        final Map<?, ?> data;
        final boolean update;

        Write(String path, Map<?, ?> data, boolean update) {
            this.path = path;
            this.data = data;
            this.update = update;
        }
    }

    Task<Void> write(Write write) {
        try {
            commit(Collections.singletonList(write));
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    synchronized void commit(List<Write> writes) throws FirebaseFirestoreException {
        Map<String, Map<String, Object>> staged = new LinkedHashMap<>();
        for (Write write : writes) {
            Map<String, Object> current = staged.containsKey(write.path) ? staged.get(write.path) : documents.get(write.path);
            Map<String, Object> next = null;
            if (write.data != null) {
                if (write.update && current == null) {
                    throw new FirebaseFirestoreException("No document to update: " + write.path, FirebaseFirestoreException.Code.NOT_FOUND);
                }
                next = write.update ? new HashMap<>(current) : new HashMap<>();
                for (Map.Entry<?, ?> entry : write.data.entrySet()) {
                    apply(next, (String) entry.getKey(), entry.getValue());
                }
            }
            staged.put(write.path, next);
        }
        for (Map.Entry<String, Map<String, Object>> entry : staged.entrySet()) {
            Map<String, Object> old = entry.getValue() == null ? documents.remove(entry.getKey()) : documents.put(entry.getKey(), entry.getValue());
            if (Objects.equals(old, entry.getValue())) {
                continue; // nothing changed: listeners hear nothing
            }
            for (Listener listener : listeners) {
                if (listener.reference.getPath().equals(entry.getKey())) {
                    listener.post(read(listener.reference));
                }
            }
        }
    }

    private static void apply(Map<String, Object> fields, String key, Object value) {
        if (!(value instanceof FieldValue)) {
            // Keys are stored as given, so a dotted name such as "a.b" becomes one top-level field
            // instead of the nested field that the SDK's update() changes.
            fields.put(key, normalize(value));
            return;
        }
        FieldValue fieldValue = (FieldValue) value;
        if (fieldValue.kind == 0) {
            // FieldValue.delete() inside set() just leaves the field out in this stub, whereas the
            // SDK rejects it outside update() and a merging set().
            fields.remove(key);
        } else if (fieldValue.kind == 1) {
            // The server timestamp is the local clock at commit time, not the server's time.
            fields.put(key, Timestamp.now());
        } else {
            Object old = fields.get(key);
            Number n = fieldValue.operand;
            if (!(old instanceof Number)) {
                fields.put(key, n);
            } else if (old instanceof Long && n instanceof Long) {
                fields.put(key, (Long) old + (Long) n);
            } else {
                fields.put(key, ((Number) old).doubleValue() + n.doubleValue());
            }
        }
    }

    /** Stores numbers as Long or Double, and copies maps and lists. */
    private static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put((String) entry.getKey(), normalize(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(normalize(item));
            }
            return copy;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    synchronized DocumentSnapshot read(DocumentReference reference) {
        Map<String, Object> fields = documents.get(reference.getPath());
        return new DocumentSnapshot(reference, fields == null ? null : (Map<String, Object>) normalize(fields));
    }

    @SuppressWarnings("unchecked")
    synchronized QuerySnapshot query(CollectionReference collection) {
        String prefix = collection.path + "/";
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.tailMap(prefix).entrySet()) {
            String path = entry.getKey();
            if (!path.startsWith(prefix)) {
                break;
            }
            if (path.indexOf('/', prefix.length()) < 0) {
                result.add(new QueryDocumentSnapshot(collection.document(path.substring(prefix.length())), (Map<String, Object>) normalize(entry.getValue())));
            }
        }
        return new QuerySnapshot(result);
    }

    synchronized ListenerRegistration listen(DocumentReference reference, EventListener<DocumentSnapshot> eventListener) {
        Listener listener = new Listener(reference, eventListener);
        listeners.add(listener);
        listener.post(read(reference));
        return listener;
    }

    /** A snapshot listener on one document; events are delivered on the main looper until remove(). */
    private final class Listener implements ListenerRegistration {
        final DocumentReference reference;
        final EventListener<DocumentSnapshot> eventListener;
        volatile boolean removed;

        Listener(DocumentReference reference, EventListener<DocumentSnapshot> eventListener) {
            this.reference = reference;
            this.eventListener = eventListener;
        }

        void post(DocumentSnapshot snapshot) {
            TaskExecutors.MAIN_THREAD.execute(() -> {
                if (!removed) {
                    eventListener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (FirebaseFirestore.this) {
                listeners.remove(this);
            }
        }
    }
}
