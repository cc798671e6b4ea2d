/*
 * Stand-in for Realm's RealmQuery (io.realm), part of the in-memory Realm stand-in: equality on one
 * Java field of the stored class (by reflection), then findAll() or findFirst().
 */
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm mRealm;
    private final Class<E> mClass;
    private String mField;
    private Object mValue;

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        if (mField != null) {
            // only the single-condition queries the app makes are supported
            throw new UnsupportedOperationException("Only one condition per query is supported");
        }
        RealmStore.checkedField(mClass, fieldName, value);
        mField = fieldName;
        mValue = value;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mRealm.store().find(mClass, mField, mValue));
    }

    /**
     * The first stored object that matches, or null when none does.
     */
    public E findFirst() {
        List<E> found = mRealm.store().find(mClass, mField, mValue);
        return found.isEmpty() ? null : found.get(0);
    }
}
