// Stand-in for Firebase's DatabaseError: an in-memory replacement used because Firebase is not available here.
package com.google.firebase.database;

/** The in-memory database never fails, so this is never raised. */
public class DatabaseError {

    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
