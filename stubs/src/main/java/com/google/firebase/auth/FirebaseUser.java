// Stand-in for Firebase's FirebaseUser: an in-memory replacement used because Firebase is not available here.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
