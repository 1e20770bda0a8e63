// Stand-in for Cloud Firestore (com.google.firebase.firestore): the fields of a document as read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Object get(String field) {
        // Dotted field paths aren't split here, unlike Firestore, which reads nested fields
        // through them.
        return data == null ? null : data.get(field);
    }
}
