/*
 * Base for a message channel bound to one namespace: it sends text messages and obtains request
 * ids through an optional MessageSink, and logs instead of sending when no sink is attached.
 */
package cast.channel;

import androidx.annotation.Nullable;

public class MediaChannelBase {
    @Nullable
    private MessageSink sink;
    private final String namespace;
    protected final Logger logger;

    protected MediaChannelBase(String namespace, String channelName, @Nullable String label) {
        CastUtils.checkNotNull(namespace);
        this.namespace = namespace;
        this.logger = new Logger("MediaControlChannel", null);
    }

    public void onSinkDisconnected() {
        throw null;
    }

    protected final long nextRequestId() {
        // Without a sink the id falls back to 0 after a log entry, so callers receive 0 rather
        // than an exception.
        MessageSink messageSink = this.sink;
        if (messageSink != null) {
            return messageSink.nextRequestId();
        }
        this.logger.sentryDebug("Attempt to generate requestId without a sink");
        return 0;
    }

    public final String getNamespace() {
        return this.namespace;
    }

    protected final void sendTextMessage(String message, long requestId, @Nullable String targetId) throws IllegalStateException {
        MessageSink messageSink = this.sink;
        if (messageSink != null) {
            // Messages always go out under this channel's own namespace.
            messageSink.send(this.namespace, message, requestId, null);
        } else {
            this.logger.sentryDebug("Attempt to send text message without a sink");
        }
    }

    public final void setSink(@Nullable MessageSink messageSink) {
        this.sink = messageSink;
        // Clearing the sink with null also calls onSinkDisconnected, after the field is already
        // null.
        if (messageSink == null) {
            onSinkDisconnected();
        }
    }
}
