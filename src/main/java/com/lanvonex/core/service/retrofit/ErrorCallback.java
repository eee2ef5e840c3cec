/*
 * Failure-only callback that receives the ZapiException a backend call failed with.
 */
package com.lanvonex.core.service.retrofit;

import com.lanvonex.network_util.exceptions.ZapiException;

/**
 * Receives the backend error a call failed with.
 */
public interface ErrorCallback {
    void onError(ZapiException exception);
}
