// Stand-in for Firebase's DatabaseReference: an in-memory replacement used because Firebase is not available here.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/** A path in the in-memory database. */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(FirebaseDatabase.splitPath(path));
        return new DatabaseReference(database, childPath);
    }

    /** Replaces the whole node at this path; null, and null entries in a map, remove. */
    public void setValue(Object value) {
        // Returns nothing, where Firebase's setValue returns a Task<Void> that completes once the
        // write is saved.
        database.write(path, value);
    }

    /** Delivers the current value now and again after every change at this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    /** Stops deliveries to a listener added at this path. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    /** Delivers the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }
}
