/*
 * Stand-in for Firebase Realtime Database's error (see FirebaseDatabase). The in-process
 * database refuses no read, so it never cancels a listener with one.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        // Gives a plain RuntimeException here, not Firebase's DatabaseException.
        return new RuntimeException(message);
    }
}
