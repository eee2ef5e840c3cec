/*
 * Implementations hand out request ids and deliver each message on a namespace, with a target id
 * that may be null.
 */
package cast.channel;

import androidx.annotation.Nullable;

/**
 * Where a channel sends its text messages to the device, and where its request ids come from.
 */
public interface MessageSink {
    long nextRequestId();

    void send(String namespace, String message, long requestId, @Nullable String targetId);
}
