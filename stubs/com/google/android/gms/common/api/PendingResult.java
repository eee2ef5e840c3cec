/*
 * Stand-in for the Play services pending call result, which no registry here serves. Only the
 * members the app calls; the stand-ins answer at once, so the result is already there.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract void then(ResultTransform<? super R, ? extends Result> transform);

    public static <R extends Result> PendingResult<R> completed(R result) {
        return new PendingResult<R>() {
            @Override
            public void then(ResultTransform<? super R, ? extends Result> transform) {
                // Calls the transform at once on the calling thread and drops what it returns,
                // where Play services' then returns a TransformedResult.
                transform.onSuccess(result);
            }
        };
    }
}
