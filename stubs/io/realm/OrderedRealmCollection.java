// Stand-in for Realm's collection type (Realm for Android can't be had here; see README).
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
