/*
 * Stand-in for Realm (io.realm), the native, Android-only object database.
 * An in-memory store does the work: where(Class) queries, and copyToRealmOrUpdate / insertOrUpdate
 * upserting by the @PrimaryKey field inside executeTransaction. All Realm instances of one
 * configuration share one store across threads (see RealmStore); it lives as long as the process,
 * and Realm.deleteRealm empties it.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class Realm {

    private static RealmConfiguration sDefaultConfiguration;

    private final RealmStore mStore;
    private boolean mClosed;
    private boolean mInTransaction;

    private Realm(RealmConfiguration configuration) {
        mStore = RealmStore.forConfiguration(configuration);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        sDefaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (sDefaultConfiguration == null) {
            throw new IllegalStateException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return new Realm(sDefaultConfiguration);
    }

    /**
     * Empties the configuration's store; always true.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        RealmStore.forConfiguration(configuration).clear();
        return true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction while holding the store, so writes from several threads do not mix.
     * What was written before an exception stays written (no rollback).
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        if (mInTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        synchronized (mStore) {
            mInTransaction = true;
            try {
                transaction.execute(this);
            } finally {
                mInTransaction = false;
            }
        }
    }

    /**
     * Saves each object, replacing the stored one with the same primary key, and returns the stored
     * objects. Like Realm, refuses a class without a @PrimaryKey field.
     */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkWrite();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            if (RealmStore.primaryKey(object.getClass()) == null) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                        + object.getClass());
            }
            @SuppressWarnings("unchecked")
            E row = (E) mStore.save(object);
            stored.add(row);
        }
        return stored;
    }

    /**
     * Saves the object; one with a primary key replaces the stored one with that key, one without
     * is added.
     */
    public void insertOrUpdate(RealmObject object) {
        checkWrite();
        mStore.save(object);
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void close() {
        mClosed = true;
    }

    RealmStore store() {
        checkOpen();
        return mStore;
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (!mInTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
