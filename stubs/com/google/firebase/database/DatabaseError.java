// Stand-in for Firebase Realtime Database's DatabaseError: the type onCancelled takes (the in-memory tree never cancels, so none is made).
package com.google.firebase.database;

public class DatabaseError {
}
