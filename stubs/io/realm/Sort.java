// Stand-in for Realm's sort order (Realm for Android can't be had here; see README).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
