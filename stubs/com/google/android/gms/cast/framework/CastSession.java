/*
 * Stand-in for the Cast framework's session with a Cast device, which no registry here serves. It
 * holds the device, the receiver's media client and the connection result, keeps the message
 * callbacks and Cast listeners it is given, and keeps every message sent on a namespace, in order,
 * for a run to read.
 */
package com.google.android.gms.cast.framework;

import android.util.Pair;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastSession extends Session {
    private final String sessionId;
    private final CastDevice castDevice;
    private final Cast.ApplicationConnectionResult connectionResult;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<>();
    private final List<Cast.Listener> castListeners = new CopyOnWriteArrayList<>();
    private final List<Pair<String, String>> sentMessages = new ArrayList<>();

    public CastSession(String sessionId, CastDevice castDevice, Cast.ApplicationConnectionResult connectionResult) {
        this.sessionId = sessionId;
        this.castDevice = castDevice;
        this.connectionResult = connectionResult;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return STARTED.equals(getState());
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public Cast.ApplicationConnectionResult getApplicationConnectionResult() {
        return connectionResult;
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) throws java.io.IOException {
        messageCallbacks.put(namespace, callback);
    }

    public void removeMessageReceivedCallbacks(String namespace) throws java.io.IOException {
        messageCallbacks.remove(namespace);
    }

    public void addCastListener(Cast.Listener listener) {
        castListeners.add(listener);
    }

    public void removeCastListener(Cast.Listener listener) {
        castListeners.remove(listener);
    }

    public void sendMessage(String namespace, String message) {
        // Only recorded for getSentMessages; the SDK sends it to the receiver and returns a
        // PendingResult of the send's Status.
        sentMessages.add(new Pair<>(namespace, message));
    }

    /** The messages sent to the receiver (namespace, text), oldest first. */
    public List<Pair<String, String>> getSentMessages() {
        return sentMessages;
    }

    /** The receiver sends a message on a namespace: its callback there gets it. */
    public void receiveMessage(String namespace, String message) {
        Cast.MessageReceivedCallback callback = messageCallbacks.get(namespace);
        if (callback != null) {
            callback.onMessageReceived(castDevice, namespace, message);
        }
    }

    /** The receiver application stops on the device: the Cast listeners are told. */
    public void disconnectApplication(int statusCode) {
        for (Cast.Listener listener : castListeners) {
            listener.onApplicationDisconnected(statusCode);
        }
    }
}
