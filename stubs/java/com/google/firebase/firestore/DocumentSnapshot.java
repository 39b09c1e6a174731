// Stand-in for com.google.firebase.firestore.DocumentSnapshot (not the real Firebase SDK).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    /** Null when the document does not exist. */
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** The field as a Double, null if absent; a field that is not a number throws. */
    public Double getDouble(String field) {
        Object value = data == null ? null : data.get(field);
        if (value == null) return null;
        if (!(value instanceof Number)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Number");
        }
        return ((Number) value).doubleValue();
    }
}
