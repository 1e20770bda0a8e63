// Stand-in for Cloud Firestore (com.google.firebase.firestore): one document of the local store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore.documents) {
            Map<String, Object> data = firestore.documents.get(path);
            // Reads the in-process map at once; real Firestore completes get asynchronously from
            // server or cache.
            return new Task<>(new DocumentSnapshot(data == null ? null : new HashMap<>(data)), null);
        }
    }

    public Task<Void> set(Map<String, Object> data) {
        synchronized (firestore.documents) {
            firestore.documents.put(path, new HashMap<>(data));
        }
        return new Task<>(null, null);
    }
}
