/*
 * Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api), which is
 * not available here: a result that a callback is given once it is done.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
