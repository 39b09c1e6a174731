// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (not the real Firebase
// SDK).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * No Code argument, unlike the real exception.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
