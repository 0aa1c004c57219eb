// Stand-in for Firebase's FirebaseAuthInvalidCredentialsException: an in-memory replacement used because Firebase is not available here.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    /**
     * Takes only a message; Firebase's constructor also takes an error code.
     */
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
