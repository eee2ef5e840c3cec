// Backend stand-in: what clients change, kept in memory for the server's lifetime (recordings,
// recorded series, purchase verification requests, tracking events, message topic subscriptions
// and message reports). It starts from the data file's recordings.
package backend;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {
    private final Set<Long> recordings = new LinkedHashSet<>();
    private final Set<String> recordedSeries = new LinkedHashSet<>();
    private final Map<String, Verification> verifications = new LinkedHashMap<>();
    private final List<TrackingEvent> trackingEvents = new ArrayList<>();
    private final Set<String> subscribedTopics = new LinkedHashSet<>();
    private final Map<String, List<String>> messageReports = new LinkedHashMap<>();

    Store(Data data) {
        recordings.addAll(data.recordings);
    }

    /** Ids of the recorded programs; a recording has its program's id. */
    public synchronized List<Long> recordings() {
        return new ArrayList<>(recordings);
    }

    public synchronized boolean isRecorded(long programId) {
        return recordings.contains(programId);
    }

    public synchronized void record(long programId) {
        recordings.add(programId);
    }

    public synchronized boolean deleteRecording(long programId) {
        return recordings.remove(programId);
    }

    public synchronized List<String> recordedSeries() {
        return new ArrayList<>(recordedSeries);
    }

    public synchronized void recordSeries(String seriesId) {
        recordedSeries.add(seriesId);
    }

    /** A verification request as it came; it never makes a purchase paid. */
    public static final class Verification {
        public final String shop;
        public final boolean verifiedByThirdParty;
        public final Instant at;

        Verification(String shop, boolean verifiedByThirdParty, Instant at) {
            this.shop = shop;
            this.verifiedByThirdParty = verifiedByThirdParty;
            this.at = at;
        }
    }

    public synchronized void requestVerification(String receipt, String shop, boolean verifiedByThirdParty) {
        verifications.put(receipt, new Verification(shop, verifiedByThirdParty, Instant.now()));
    }

    public synchronized Verification verification(String receipt) {
        return verifications.get(receipt);
    }

    /** A tracking event as it came: its kind (the last path segment) and its query parameters. */
    public static final class TrackingEvent {
        public final String kind;
        public final Map<String, List<String>> fields;

        TrackingEvent(String kind, Map<String, List<String>> fields) {
            this.kind = kind;
            this.fields = fields;
        }
    }

    public synchronized void track(String kind, Map<String, List<String>> fields) {
        trackingEvents.add(new TrackingEvent(kind, fields));
    }

    public synchronized List<TrackingEvent> trackingEvents() {
        return new ArrayList<>(trackingEvents);
    }

    public synchronized boolean isSubscribed(String topicToken) {
        return subscribedTopics.contains(topicToken);
    }

    public synchronized void setSubscribed(String topicToken, boolean subscribed) {
        if (subscribed) {
            subscribedTopics.add(topicToken);
        } else {
            subscribedTopics.remove(topicToken);
        }
    }

    /** Records that a message was viewed, dismissed or its action taken ("view", "dismiss", "action"). */
    public synchronized void reportMessage(String messageId, String report) {
        messageReports.computeIfAbsent(messageId, id -> new ArrayList<>()).add(report);
    }

    public synchronized List<String> messageReports(String messageId) {
        return new ArrayList<>(messageReports.getOrDefault(messageId, List.of()));
    }
}
