// Stand-in for Firebase's reference (firebase-database can't be had here; see README).
package com.google.firebase.database;

/**
 * A path in the in-memory database. Writes change the tree and fire the listeners, as the server
 * would.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public void addChildEventListener(ChildEventListener listener) {
        database.addChildListener(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeChildListener(listener);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        database.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), database.read(path)));
            }
        });
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        database.write(path, null);
    }
}
