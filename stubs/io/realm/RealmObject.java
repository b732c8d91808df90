// Stand-in for Realm's base class of stored objects (Realm for Android can't be had here; see README).
package io.realm;

public abstract class RealmObject {

    public void deleteFromRealm() {
        Realm.table(getClass()).remove(Realm.primaryKey(this));
    }
}
