// Stand-in for Firebase's ValueEventListener: an in-memory replacement used because Firebase is not available here.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    /**
     * The stub database never calls this.
     */
    void onCancelled(DatabaseError error);
}
