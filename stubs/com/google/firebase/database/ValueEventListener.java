// Stand-in for Firebase's listener (firebase-database can't be had here; see README).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
