/*
 * Stand-in for the Play services API descriptor, which no registry here serves: only the client
 * keys the app creates.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
    private Api() {
    }

    public static final class ClientKey<C> {
    }
}
