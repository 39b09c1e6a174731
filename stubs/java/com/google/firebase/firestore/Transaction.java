// Stand-in for com.google.firebase.firestore.Transaction (not the real Firebase SDK): reads come
// first, sets are kept until the transaction function returns.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Transaction {

    public interface Function<TResult> {

        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final List<DocumentReference> setReferences = new ArrayList<>();
    private final List<Map<String, Object>> setData = new ArrayList<>();

    Transaction() {
    }

    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        if (!setReferences.isEmpty()) {
            throw new FirebaseFirestoreException("Firestore transactions require all reads to be executed before all writes.");
        }
        return new DocumentSnapshot(documentRef.firestore.read(documentRef.path));
    }

    /** Replaces the whole document when the transaction commits. */
    public Transaction set(DocumentReference documentRef, Map<String, Object> data) {
        if (data == null) throw new NullPointerException("Provided data must not be null.");
        setReferences.add(documentRef);
        setData.add(new HashMap<>(data));
        return this;
    }

    /**
     * The sets are applied in call order to the in-memory store, whereas the SDK commits all
     * writes of a transaction atomically on the server.
     */
    void commit() {
        for (int i = 0; i < setReferences.size(); i++) {
            DocumentReference reference = setReferences.get(i);
            reference.firestore.write(reference.path, setData.get(i));
        }
    }
}
