/*
 * Decides whether a failed watch call may be retried. Only a lost session is recovered, by
 * reloading it.
 */
package com.lanvonex.core.service.retrofit;

import com.lanvonex.network_util.exceptions.ZapiException;

import io.reactivex.Completable;

/**
 * Handles a watch error that a retry may overcome: the backend lost the session (error code 3), so
 * a new session is loaded before the watch is asked for again.
 */
public class PlaybackHandler {

    private static final int ERROR_NO_SESSION = 3;

    private final SessionService sessionService;

    public PlaybackHandler(SessionService sessionService) {
        this.sessionService = sessionService;
    }

    public Completable handleError(ZapiException exception) {
        // Any other code, such as 5, fails the returned Completable with the same exception.
        if (exception.getCode() != ERROR_NO_SESSION) {
            return Completable.error(exception);
        }
        // Completes once the new session loads, dropping its value. A failed load fails the
        // Completable.
        return sessionService.loadSession().ignoreElement();
    }
}
