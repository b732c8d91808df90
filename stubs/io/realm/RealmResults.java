// Stand-in for Realm's live results (Realm for Android can't be had here; see README).
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Live: every read runs the query again, so rows written after the results were made show.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @Override
    public E get(int index) {
        return query.rows(sortField, sortOrder).get(index);
    }

    @Override
    public int size() {
        return query.rows(sortField, sortOrder).size();
    }

    public boolean deleteAllFromRealm() {
        List<E> rows = query.rows(sortField, sortOrder);
        for (E row : rows) {
            row.deleteFromRealm();
        }
        return !rows.isEmpty();
    }
}
