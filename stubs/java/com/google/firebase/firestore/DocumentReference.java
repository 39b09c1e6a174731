// Stand-in for com.google.firebase.firestore.DocumentReference (not the real Firebase SDK).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** A task with a snapshot of the document as stored now. */
    public Task<DocumentSnapshot> get() {
        // Never fails, unlike the real get, which can fail offline.
        return Tasks.forResult(new DocumentSnapshot(firestore.read(path)));
    }
}
