/*
 * Stand-in for Google Play services' OptionalPendingResult (com.google.android.gms.common.api), which
 * is not available here: a PendingResult that may already be done.
 */
package com.google.android.gms.common.api;

public abstract class OptionalPendingResult<R> extends PendingResult<R> {

    public abstract boolean isDone();
}
