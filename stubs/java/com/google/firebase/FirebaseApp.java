// Stand-in for com.google.firebase.FirebaseApp (not the real Firebase SDK): keeps named apps in
// memory. Unlike the real SDK, initializing a name again replaces the old app (with a warning)
// instead of throwing, so an Application created again in the same process still starts; the
// new app gets a new, empty Firestore.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {

    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(String name, FirebaseOptions options) {
        this.name = name;
        this.options = options;
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        if (context == null) throw new NullPointerException("Context must not be null.");
        if (options == null) throw new NullPointerException("FirebaseOptions must not be null.");
        if (name == null) throw new NullPointerException("Name must not be null.");
        FirebaseApp app = new FirebaseApp(name.trim(), options);
        synchronized (APPS) {
            if (APPS.put(app.name, app) != null) {
                Log.w("FirebaseApp", "FirebaseApp " + app.name + " existed already: replaced");
            }
        }
        Log.i("FirebaseApp", "initialized " + app.name + " " + app.options);
        return app;
    }
}
