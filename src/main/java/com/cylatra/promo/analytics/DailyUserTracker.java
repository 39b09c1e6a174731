/*
 * Counts how often each install id is recorded, keeping one document per id in the
 * current_daily_users collection with a numeric count field. A plain read first decides which of
 * two transactions runs: one rereads the document and adds one to count, the other writes count 1.
 * Every failure, including a failed read or a missing count field, is only printed, so the caller
 * gets neither a result nor an error.
 */
package com.cylatra.promo.analytics;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cylatra.firestore.reviews.ReviewStore;

import java.util.HashMap;
import java.util.Map;

public class DailyUserTracker {

    public static void recordDailyUser(String iid) {
        FirebaseFirestore firestore = ReviewStore.getFirestore();
        DocumentReference iidRef = firestore.collection("current_daily_users").document(iid);
        iidRef.get()
                .addOnCompleteListener(task -> {

                    try {
                        if (task.getResult().exists()) {
                            ReviewStore.getFirestore().runTransaction(transaction -> {

                                try {
                                    DocumentSnapshot ds = transaction.get(iidRef);
                                    // getDouble returns null when count is absent, and unboxing
                                    // that null throws, so the transaction writes nothing in that
                                    // case.
                                    double newCount = ds.getDouble("count") + 1.0;
                                    Map<String, Object> data = new HashMap<>();
                                    data.put("count", newCount);
                                    transaction.set(iidRef, data);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return null;

                            });
                        }
                        else {
                            ReviewStore.getFirestore().runTransaction(transaction -> {

                                try {
                                    Map<String, Object> data = new HashMap<>();
                                    // A new document stores the integer 1, while increments store
                                    // doubles.
                                    data.put("count", 1);
                                    transaction.set(iidRef, data);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return null;

                            });
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                });
    }

}
