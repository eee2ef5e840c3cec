/*
 * Callback for a backend call that either yields a value or fails with a ZapiException.
 */
package com.lanvonex.core.service.retrofit;

import com.lanvonex.network_util.exceptions.ZapiException;

/**
 * Receives the result of a backend call: the value, or the backend error it failed with.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onError(ZapiException exception);
}
