// Stand-in for the Firebase Realtime Database client's DatabaseError: why the stand-in store could
// not answer.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
