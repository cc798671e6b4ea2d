/*
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api), which is not
 * available here: names an API added to a GoogleApiClient, with options of type O.
 */
package com.google.android.gms.common.api;

public final class Api<O> {

    public Api(String name) {
    }
}
