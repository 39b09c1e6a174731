// Stand-in for com.google.firebase.firestore.FirebaseFirestore (not the real Firebase SDK): an
// in-memory store of documents (by path "collection/id"), one per FirebaseApp. Every write is
// logged as Log.i("FirebaseFirestore", "<collection>/<id> <data>"). Operations complete at once;
// the returned tasks post their completion listeners to the main looper.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class FirebaseFirestore {

    private static final Map<FirebaseApp, FirebaseFirestore> INSTANCES = new WeakHashMap<>();

    private final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        if (app == null) throw new NullPointerException("Provided FirebaseApp must not be null.");
        FirebaseFirestore firestore = INSTANCES.get(app);
        if (firestore == null) {
            firestore = new FirebaseFirestore();
            INSTANCES.put(app, firestore);
        }
        return firestore;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkPath(collectionPath));
    }

    /** Runs the function at once; its sets are stored only if it returns normally. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        // Runs the function once on the calling thread; the real SDK runs it in the background and
        // may retry.
        synchronized (documents) {
            Transaction transaction = new Transaction();
            try {
                TResult result = updateFunction.apply(transaction);
                transaction.commit();
                return Tasks.forResult(result);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    static String checkPath(String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("Provided path must not be empty.");
        return path;
    }

    /** A copy of the stored document, or null if there is none. */
    Map<String, Object> read(String path) {
        synchronized (documents) {
            Map<String, Object> data = documents.get(path);
            return data == null ? null : new HashMap<>(data);
        }
    }

    void write(String path, Map<String, Object> data) {
        if (data == null) throw new NullPointerException("Provided data must not be null.");
        Map<String, Object> copy = new TreeMap<>(data);
        synchronized (documents) {
            documents.put(path, copy);
        }
        Log.i("FirebaseFirestore", path + " " + copy);
    }
}
