/*
 * Stand-in for the Play services result transform, which no registry here serves. Only the members
 * the app calls.
 */
package com.google.android.gms.common.api;

public abstract class ResultTransform<R extends Result, S extends Result> {

    public abstract PendingResult<S> onSuccess(R result);

    public Status onFailure(Status status) {
        return status;
    }
}
