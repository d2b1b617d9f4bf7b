// Stand-in for Firebase Realtime Database's DatabaseException: thrown when a value can't be mapped to or from the tree.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
