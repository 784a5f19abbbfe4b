// Stand-in for the Firebase Realtime Database client: a local store whose tree of values is the
// JSON file named by the system property firebase.database.file (default
// stubs/firebase-database.json, relative to the working directory).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The store is a local file already, so there is nothing more to keep offline. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
