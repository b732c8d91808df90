// Stand-in for Firebase's error (firebase-database can't be had here; see README). The in-memory
// database never cancels a listener, so none is made.
package com.google.firebase.database;

public class DatabaseError {
}
