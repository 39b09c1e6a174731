/*
 * Builds a separately named Firebase app, "Live", from string resources and keeps its Firestore
 * instance in a static field. saveReview writes one new document per call into the "reviews"
 * collection through that instance, so initFirestore must run first. Calling initFirestore a
 * second time would register the same app name again, which FirebaseApp.initializeApp rejects with
 * an exception.
 */
package com.cylatra.firestore.reviews;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cylatra.application.AppContext;
import com.cylatra.render.StringRes;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReviewStore {
    private static FirebaseFirestore firestore;

    public static FirebaseFirestore getFirestore() {
        return firestore;
    }

    public static void initFirestore() {
        FirebaseOptions.Builder build = new FirebaseOptions.Builder();

        build.setApiKey(AppContext.getContext().getResources().getString(StringRes.API_KEY));
        build.setApplicationId(AppContext.getContext().getResources().getString(StringRes.APP_ID));
        build.setDatabaseUrl(AppContext.getContext().getResources().getString(StringRes.DATABASE_URL));
        build.setStorageBucket(AppContext.getContext().getResources().getString(StringRes.STORAGE_BUCKET));
        build.setProjectId(AppContext.getContext().getResources().getString(StringRes.PROJECT_ID));

        FirebaseOptions firebaseOptions = build.build();

        // The named app keeps this configuration apart from the default Firebase app; the
        // Firestore instance is bound to it.
        firestore = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(AppContext.getContext(), firebaseOptions, "Live"));
    }

    public static void saveReview(String appVersion, String app, String androidVersion, int rate, String responseMail, String message) {
        Map<String, Object> review = new HashMap<>();
        // The timestamp comes from the device clock at the moment of the call.
        review.put("date", new Date());
        review.put("rate", rate);
        review.put("mail", responseMail);
        review.put("message", message);
        review.put("app", app);
        review.put("appVersion", appVersion);
        review.put("androidVersion", androidVersion);
        // add lets Firestore generate the document id. The write runs asynchronously and this
        // method returns without waiting for it.
        ReviewStore.getFirestore().collection("reviews").add(review);
    }
}
