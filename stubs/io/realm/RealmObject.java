/*
 * Stand-in for Realm's RealmObject (io.realm), which is native and Android-only.
 * Only the base type of the stored classes; the in-memory store (Realm, RealmStore) reads and writes
 * their Java fields by reflection.
 */
package io.realm;

public abstract class RealmObject {
}
