/*
 * Success-only callback that receives the value a backend call produced.
 */
package com.lanvonex.core.service.retrofit;

/**
 * Receives the value of a successful backend call.
 */
public interface SuccessCallback<T> {
    void onSuccess(T result);
}
