/*
 * Stand-in for Realm's @PrimaryKey annotation (io.realm.annotations), which is not available here.
 * Marks the field the in-memory Realm stand-in (io.realm.Realm) upserts by; kept at run time so the
 * store can find it by reflection.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
