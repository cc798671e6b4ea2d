/*
 * Part of the in-memory stand-in for Realm (io.realm), which is native and Android-only.
 * One store per configuration path, shared by every thread, so what a background thread writes is
 * seen by later reads on the main thread. Each stored class is a table of rows (objects owned by the
 * store); a class with a @PrimaryKey field also has an index by key, and saving an object with a
 * known key updates that row in place. Saving recurses into RealmObject and RealmList fields, so
 * every object nested in a saved one is its own row too.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final Map<Class<?>, Table> mTables = new HashMap<>();

    static synchronized RealmStore forConfiguration(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getPath());
        if (store == null) {
            store = new RealmStore();
            STORES.put(configuration.getPath(), store);
        }
        return store;
    }

    private static class Table {
        final List<RealmObject> rows = new ArrayList<>();
        final Map<Object, RealmObject> byKey = new LinkedHashMap<>();
    }

    synchronized void clear() {
        mTables.clear();
    }

    /**
     * The rows of the class whose field equals the value (all rows when field is null).
     */
    synchronized <E extends RealmObject> List<E> find(Class<E> clazz, String field, Object value) {
        List<E> found = new ArrayList<>();
        Table table = mTables.get(clazz);
        if (table == null) {
            return found;
        }
        Field f = field == null ? null : field(clazz, field);
        for (RealmObject row : table.rows) {
            if (f == null || equal(read(f, row), value)) {
                found.add(clazz.cast(row));
            }
        }
        return found;
    }

    /**
     * Saves the object (and what it holds) and returns its stored row.
     */
    synchronized RealmObject save(RealmObject object) {
        return save(object, new IdentityHashMap<RealmObject, RealmObject>());
    }

    private RealmObject save(RealmObject object, Map<RealmObject, RealmObject> saved) {
        RealmObject done = saved.get(object);
        if (done != null) {
            return done;
        }
        Class<?> clazz = object.getClass();
        Table table = mTables.get(clazz);
        if (table == null) {
            table = new Table();
            mTables.put(clazz, table);
        }
        Field key = primaryKey(clazz);
        RealmObject row = key == null ? null : table.byKey.get(read(key, object));
        if (row == null) {
            row = newRow(clazz);
            table.rows.add(row);
            if (key != null) {
                table.byKey.put(read(key, object), row);
            }
        }
        saved.put(object, row);
        for (Field f : fields(clazz)) {
            Object value = read(f, object);
            if (value instanceof RealmObject) {
                value = save((RealmObject) value, saved);
            } else if (value instanceof RealmList) {
                RealmList<Object> copy = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    copy.add(item instanceof RealmObject ? save((RealmObject) item, saved) : item);
                }
                value = copy;
            }
            write(f, row, value);
        }
        return row;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    /**
     * The named Java field, checked against the type of the value it is compared with.
     */
    static Field checkedField(Class<?> clazz, String name, Object value) {
        Field f = field(clazz, name);
        if (value != null && !boxed(f.getType()).isInstance(value)) {
            throw new IllegalArgumentException("Field '" + name + "': type mismatch. Was "
                    + value.getClass().getSimpleName() + ", expected " + f.getType().getSimpleName() + ".");
        }
        return f;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int modifiers = f.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static RealmObject newRow(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + clazz.getName() + " needs a constructor without arguments", e);
        }
    }

    private static Object read(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field f, Object object, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
