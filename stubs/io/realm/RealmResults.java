/*
 * Stand-in for Realm's RealmResults (io.realm): the read-only List of stored objects a query found,
 * taken when findAll() runs (not a live view like the real one).
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> mRows;

    RealmResults(List<E> rows) {
        mRows = rows;
    }

    @Override
    public E get(int index) {
        return mRows.get(index);
    }

    @Override
    public int size() {
        return mRows.size();
    }
}
