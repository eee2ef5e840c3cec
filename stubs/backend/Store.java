// Backend stand-in: what clients change, kept in memory for the server's lifetime (sessions, and
// per user the recordings and recorded series; purchase verification requests, watch positions,
// tracking events, message topic subscriptions and message reports, the stream sessions of watch
// requests until they are stopped, the telemetry uploads of each stream, the youth protection PIN
// entries of each user). A user's recordings start from the user's own in the data
// file; clients signed in to no user share the data file's top-level recordings.
package backend;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {
    private final Data data;
    private final Map<String, Session> sessions = new HashMap<>();
    /** Per user login ("" for no user): what the user recorded. */
    private final Map<String, Library> libraries = new HashMap<>();
    private final Map<String, Verification> verifications = new LinkedHashMap<>();
    private final Map<Long, Long> progress = new LinkedHashMap<>();
    private final List<TrackingEvent> trackingEvents = new ArrayList<>();
    private final Set<String> subscribedTopics = new LinkedHashSet<>();
    private final Map<String, List<String>> messageReports = new LinkedHashMap<>();
    private final Map<String, StreamSession> streams = new HashMap<>();
    private final Map<String, List<String>> telemetry = new LinkedHashMap<>();
    private final Map<String, Integer> completedAds = new HashMap<>();
    private final Map<String, Map<String, Boolean>> consents = new HashMap<>();
    private final Map<String, Set<String>> watchlists = new HashMap<>();
    /** Per user login: wrong PIN entries in a row, and until when (ms) PIN entries are blocked. */
    private final Map<String, Integer> wrongPins = new HashMap<>();
    private final Map<String, Long> pinBlockedUntil = new HashMap<>();

    Store(Data data) {
        this.data = data;
    }

    /** One client's session, known by the id in its session cookie. */
    public static final class Session {
        public final String id;
        /** The client's id, which the client reports along with its telemetry. */
        public final String clientId = UUID.randomUUID().toString();
        /** Login of the signed-in user, or null. */
        public volatile String user;
        /** The single sign-on provider the user signed in with, or null. */
        public volatile String provider;
        public volatile String language;
        /** Whether the user logged in on the web login page. */
        public volatile boolean webLoggedIn;

        Session(String id) {
            this.id = id;
        }
    }

    public synchronized Session openSession() {
        Session session = new Session(UUID.randomUUID().toString());
        sessions.put(session.id, session);
        return session;
    }

    /** The session with the given id, or null. */
    public synchronized Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    private static final class Library {
        final Set<Long> recordings;
        final Set<String> recordedSeries = new LinkedHashSet<>();

        Library(List<Long> recordings) {
            this.recordings = new LinkedHashSet<>(recordings);
        }
    }

    private Library library(String user) {
        return libraries.computeIfAbsent(user == null ? "" : user, key -> {
            Data.User known = data.user(key);
            return new Library(known != null ? known.recordings : data.recordings);
        });
    }

    /** Ids of the user's recorded programs (user null: signed in to no user); a recording has its program's id. */
    public synchronized List<Long> recordings(String user) {
        return new ArrayList<>(library(user).recordings);
    }

    public synchronized boolean isRecorded(String user, long programId) {
        return library(user).recordings.contains(programId);
    }

    public synchronized void record(String user, long programId) {
        library(user).recordings.add(programId);
    }

    public synchronized boolean deleteRecording(String user, long programId) {
        return library(user).recordings.remove(programId);
    }

    public synchronized List<String> recordedSeries(String user) {
        return new ArrayList<>(library(user).recordedSeries);
    }

    public synchronized void recordSeries(String user, String seriesId) {
        library(user).recordedSeries.add(seriesId);
    }

    /** The ids on the user's watchlist. */
    public synchronized Set<String> watchlist(String user) {
        return watchlists.computeIfAbsent(user, key -> new LinkedHashSet<>());
    }

    /** Watch positions by show id, in milliseconds. */
    public synchronized void completeAds(String user) {
        completedAds.merge(user, 1, Integer::sum);
    }

    public synchronized int completedAds(String user) {
        return completedAds.getOrDefault(user, 0);
    }

    public synchronized Map<Long, Long> progress() {
        return new LinkedHashMap<>(progress);
    }

    public synchronized void saveProgress(long showId, long position) {
        progress.put(showId, position);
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

    /** One watch request's stream: served until its stop URL is called. */
    public static final class StreamSession {
        public final String id;
        public final String cid;
        public final String quality;

        StreamSession(String id, String cid, String quality) {
            this.id = id;
            this.cid = cid;
            this.quality = quality;
        }
    }

    public synchronized StreamSession openStream(String cid, String quality) {
        StreamSession stream = new StreamSession(UUID.randomUUID().toString(), cid, quality);
        streams.put(stream.id, stream);
        return stream;
    }

    /** The running stream session with the given id, or null (unknown or stopped). */
    public synchronized StreamSession stream(String id) {
        return streams.get(id);
    }

    public synchronized boolean stopStream(String id) {
        return streams.remove(id) != null;
    }

    public synchronized void addTelemetry(String streamId, String upload) {
        telemetry.computeIfAbsent(streamId, id -> new ArrayList<>()).add(upload);
    }

    /** The telemetry uploads (JSON bodies) received for a stream, in order. */
    public synchronized List<String> telemetry(String streamId) {
        return new ArrayList<>(telemetry.getOrDefault(streamId, List.of()));
    }

    /** The user's answers to the settings' consents, by consent id. */
    public synchronized Map<String, Boolean> consents(String user) {
        return new HashMap<>(consents.getOrDefault(user, Map.of()));
    }

    public synchronized void answerConsent(String user, String consentId, boolean value) {
        consents.computeIfAbsent(user, u -> new HashMap<>()).put(consentId, value);
    }

    /** How a PIN entry ended: right or not, the tries left, and until when (ms, 0: not) entries are blocked. */
    public static final class PinCheck {
        public final boolean valid;
        public final int attemptsLeft;
        public final long blockedUntil;

        PinCheck(boolean valid, int attemptsLeft, long blockedUntil) {
            this.valid = valid;
            this.attemptsLeft = attemptsLeft;
            this.blockedUntil = blockedUntil;
        }
    }

    /**
     * Checks the user's youth protection PIN (the data file's purchase_pin). Each wrong entry uses up
     * one of PinEndpoints.MAX_ATTEMPTS tries; the last one blocks entries for PinEndpoints.BLOCK_MS,
     * during which every entry is refused; a right one gives all tries back. No entry (null) only
     * tells the tries left and the block.
     */
    public synchronized PinCheck checkPin(Data.User user, String pin) {
        long now = System.currentTimeMillis();
        long until = pinBlockedUntil.getOrDefault(user.login, 0L);
        boolean valid = false;
        if (until <= now) {
            until = 0L;
            if (pin != null) {
                valid = user.purchasePin != null && user.purchasePin.equals(pin);
                int wrong = valid ? 0 : wrongPins.getOrDefault(user.login, 0) + 1;
                until = wrong >= PinEndpoints.MAX_ATTEMPTS ? now + PinEndpoints.BLOCK_MS : 0L;
                wrongPins.put(user.login, wrong >= PinEndpoints.MAX_ATTEMPTS ? 0 : wrong);
                pinBlockedUntil.put(user.login, until);
            }
        }
        return new PinCheck(valid, PinEndpoints.MAX_ATTEMPTS - wrongPins.getOrDefault(user.login, 0), until);
    }
}
