// Stand-in for Realm (Realm for Android can't be had here; see README): an in-memory store,
// one per process, keyed by class and primary key.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance reads and writes the same process-wide tables. Every transaction tells the change
 * listeners (the auto-updating adapters) once it has run.
 */
public class Realm {
    private static final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();
    private static final List<Runnable> changeListeners = new ArrayList<>();
    private static RealmConfiguration defaultConfiguration;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call setDefaultConfiguration() first");
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
        return new RealmQuery<>(clazz);
    }

    public void executeTransaction(Transaction transaction) {
        // This stub runs the transaction even on a closed instance, and it does not roll back
        // anything the transaction did before an exception. Realm throws on a closed instance and
        // cancels the transaction on an exception.
        transaction.execute(this);
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    /**
     * Runs the transaction later on the main looper, as Realm reports an async write back there,
     * on an instance of its own, so closing this one does not stop it.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Realm().executeTransaction(transaction);
            }
        });
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // This stub stores and returns the very object passed, and it works outside a transaction.
        // Realm requires a transaction and returns a managed copy, so in this stub later changes
        // to the argument also change what is stored.
        table(object.getClass()).put(primaryKey(object), object);
        return object;
    }

    /**
     * Each JSON object updates the stored object with the same primary key, or makes a new one.
     * Fields absent from the JSON keep their values.
     */
    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        try {
            Field key = primaryKeyField(clazz);
            for (int i = 0; i < json.length(); i++) {
                JSONObject row = json.getJSONObject(i);
                RealmObject object = table(clazz).get(row.get(key.getName()));
                if (object == null) {
                    object = clazz.newInstance();
                }
                for (Field field : clazz.getDeclaredFields()) {
                    if (row.has(field.getName())) {
                        Object value = row.get(field.getName());
                        if (value == JSONObject.NULL) {
                            value = null;
                        } else if (value instanceof Number && (field.getType() == long.class || field.getType() == Long.class)) {
                            value = ((Number) value).longValue();
                        } else if (value instanceof Number) {
                            value = ((Number) value).intValue();
                        }
                        field.setAccessible(true);
                        field.set(object, value);
                    }
                }
                copyToRealmOrUpdate(object);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not read " + clazz.getSimpleName() + " from JSON", e);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    static Map<Object, RealmObject> table(Class<?> clazz) {
        Map<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }

    static void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    static void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    static Object primaryKey(RealmObject object) {
        try {
            return primaryKeyField(object.getClass()).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object valueOf(RealmObject object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getSimpleName(), e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field");
    }
}
