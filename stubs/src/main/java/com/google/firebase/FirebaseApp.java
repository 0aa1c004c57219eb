// Stand-in for Firebase's FirebaseApp: an in-memory replacement used because Firebase is not available here.
package com.google.firebase;

import android.content.Context;

/** One run of the app's Firebase; the database stand-in keeps its data for the current one. */
public class FirebaseApp {

    private static FirebaseApp current;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        current = new FirebaseApp();
        return current;
    }

    public static synchronized FirebaseApp getInstance() {
        // Makes an app when none exists, where Firebase's getInstance throws
        // IllegalStateException.
        if (current == null) {
            current = new FirebaseApp();
        }
        return current;
    }
}
