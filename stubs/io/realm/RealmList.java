/*
 * Stand-in for Realm's RealmList (io.realm): a plain ArrayList-backed List. When an object is saved,
 * the in-memory store (RealmStore) copies each list into a new RealmList of stored objects.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
