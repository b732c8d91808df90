// Stand-in for Realm's query (Realm for Android can't be had here; see README).
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps field = value conditions and reads the matching rows from the store, in the order they
 * were first stored unless a sort field is given.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    /**
     * A second equalTo on the same field replaces the first condition in this stub, so the later
     * value alone is matched, unlike Realm, which combines both conditions with AND and so matches
     * no row when the values differ.
     */
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        conditions.put(field, value);
        return this;
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        conditions.put(field, value);
        return this;
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        conditions.put(field, value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAllSorted(field, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String field, Sort order) {
        return new RealmResults<>(this, field, order);
    }

    public E findFirst() {
        List<E> rows = rows(null, Sort.ASCENDING);
        return rows.isEmpty() ? null : rows.get(0);
    }

    List<E> rows(final String sortField, final Sort order) {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : Realm.table(clazz).values()) {
            boolean matches = true;
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                Object value = Realm.valueOf(row, condition.getKey());
                matches &= value == null ? condition.getValue() == null : value.equals(condition.getValue());
            }
            if (matches) {
                rows.add(clazz.cast(row));
            }
        }
        if (sortField != null) {
            Collections.sort(rows, new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E left, E right) {
                    Comparable<Object> a = (Comparable<Object>) Realm.valueOf(left, sortField);
                    Comparable<Object> b = (Comparable<Object>) Realm.valueOf(right, sortField);
                    // Nulls sort first, as Realm does.
                    int result = a == null ? (b == null ? 0 : -1) : (b == null ? 1 : a.compareTo(b));
                    return order == Sort.DESCENDING ? -result : result;
                }
            });
        }
        return rows;
    }
}
