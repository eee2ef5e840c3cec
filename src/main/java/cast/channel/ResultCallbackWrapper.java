/*
 * Wraps a ResultCallback so that a result first clears the session's pending callback and then
 * reaches the wrapped callback, if any.
 */
package cast.channel;

import androidx.annotation.Nullable;

final class ResultCallbackWrapper implements ResultCallback {
    final CastDeviceSession session;
    final ResultCallback callback;

    ResultCallbackWrapper(CastDeviceSession castDeviceSession, ResultCallback resultCallback) {
        this.session = castDeviceSession;
        this.callback = resultCallback;
    }

    @Override
    public final void onResult(long requestId, int statusCode, @Nullable Object result) {
        // Cleared before forwarding, even when the wrapped callback is null; a timeout, in
        // contrast, leaves the pending callback set.
        CastDeviceSession.setPendingCallback(this.session, null);
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onResult(requestId, statusCode, result);
        }
    }

    @Override
    public final void onTimeout(long requestId) {
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onTimeout(requestId);
        }
    }
}
