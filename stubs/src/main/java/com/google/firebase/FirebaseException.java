// Stand-in for Firebase's FirebaseException: an in-memory replacement used because Firebase is not available here.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
