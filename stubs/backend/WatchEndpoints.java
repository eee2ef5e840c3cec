// Backend stand-in: watch requests (form fields stream_type and quality), answered as the app's
// WatchResponse reads them: live and timeshift by channel, a recording of the user's and a replay of a
// program that has started by program id (on the program's channel), a VOD title or an episode (a
// program of a series, or of a VOD series, paid for when priced), a VOD title's trailer by id and an ad-funded (AVOD) video, a free VOD title,
// by its token (VOD titles show a fixed test picture; a request without a quality gets the best). Each request opens a stream session on the channel's best
// quality not above the asked one; its stream (a DASH manifest for DASH stream types, else the MP4
// itself, both made by Media, and the manifest's sound and subtitle files) and its tracking pixel are served until its stop URL is called. The
// timeshift window reaches the channel's timeshift_minutes back from now; start-over is allowed when it
// reaches the start of the program running now. Unknown channels, programs and titles get the error body
// with ERROR_NOT_FOUND. Every answer names a telemetry URL (telemetry/{stream id}) whose uploads (JSON
// bodies) the store keeps per stream, in order. A channel's ad breaks (data file ad_breaks) come as its
// stream's schedule; with forward_seeking false its streams say they may not be skipped forward. A
// youth-protected VOD title (data file youth_protected) answers the app's PIN errors, on its VOD and
// AVOD watch alike, until its watch comes with the user's PIN, counted as pin/check counts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

final class WatchEndpoints implements BackendServer.Endpoints {
    /** capabilities.Quality names, lowest first. */
    private static final List<String> QUALITIES = List.of("SD", "FHD", "UHD");
    private static final int LATENCY_INTERVAL_SECONDS = 60;
    private static final String VOD_TEST_PATTERN = "testsrc";
    /** The app's youth protection PIN errors (MobilePlayerView.handlePinError). */
    private static final int ERROR_PIN_MISSING = 261;
    private static final int ERROR_PIN_WRONG = 262;
    private static final int ERROR_PIN_NOT_SET = 263;
    private static final int ERROR_PIN_BLOCKED = 264;

    @Override
    public void register(BackendServer server) {
        Data data = server.data();
        Store store = server.store();

        server.route("POST", "watch/live/{cid}", exchange -> watch(server, exchange, false));
        server.route("POST", "watch/timeshift/{cid}", exchange -> watch(server, exchange, true));
        server.route("POST", "watch/recording/{id}", exchange -> {
            Data.Program program = program(data, exchange.param("id"));
            if (program == null || !store.isRecorded(exchange.user(), program.id)) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such recording");
                return;
            }
            answer(server, exchange, data.channel(program.cid), new JsonObject());
        });
        server.route("POST", "watch/replay/{id}", exchange -> {
            Data.Program program = program(data, exchange.param("id"));
            if (program == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such program");
                return;
            }
            Data.User user = data.user(exchange.user());
            if (user == null || !"available".equals(user.replayAvailability)
                    || data.start(program).isAfter(Instant.now())) {
                exchange.error(400, Exchange.ERROR_BAD_REQUEST, "no replay of this program");
                return;
            }
            answer(server, exchange, data.channel(program.cid), new JsonObject());
        });
        // A VOD title, an episode of a VOD series (of a priced season only when the user holds an
        // order of it or its season) or an episode of a guide series (a program).
        server.route("POST", "watch/vod/{id}", exchange -> {
            String id = exchange.param("id");
            Data.Program episode = program(data, id);
            Data.Vod vod = data.vod(id);
            Data.VodSeason season = data.vodSeasonOf(id);
            Data.Channel source = vod != null || season != null ? vodSource(id)
                    : episode != null && episode.seriesId != null ? data.channel(episode.cid) : null;
            if (source == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such title");
                return;
            }
            if (vod != null && vod.youthProtected && !pinAccepted(server, exchange)) {
                return;
            }
            Data.User user = data.user(exchange.user());
            if (season != null && (season.priceCents > 0 || season.episodePriceCents > 0)
                    && (user == null || !user.vodOrders.contains(id) && !user.vodOrders.contains(season.id))) {
                exchange.error(402, Exchange.ERROR_PURCHASE_PENDING, "not paid");
                return;
            }
            answer(server, exchange, source, new JsonObject());
        });
        // An ad-funded (AVOD) video is a free VOD title; its answer tells how often it may still be
        // watched (unlimited: -1) and asks no PIN later in the stream. A youth-protected one plays
        // only with the user's PIN.
        server.route("POST", "watch/avod/{token}", exchange -> {
            Data.Vod video = data.vod(exchange.param("token"));
            if (video == null || video.priceCents != 0) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such video");
                return;
            }
            if (video.youthProtected && !pinAccepted(server, exchange)) {
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("usage_left", -1);
            body.addProperty("pin_required_at", -1);
            answer(server, exchange, vodSource(video.id), body);
        });
        server.route("POST", "watch/trailer/{id}", exchange -> {
            String id = exchange.param("id");
            if (data.vod(id) == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such title");
                return;
            }
            answer(server, exchange, vodSource(id), new JsonObject());
        });
        server.route("POST", "telemetry/{id}", exchange -> {
            store.addTelemetry(exchange.param("id"), exchange.body());
            exchange.ok(new JsonObject());
        });

        server.route("GET", "watch/stop/{id}", exchange -> {
            if (!store.stopStream(exchange.param("id"))) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such stream");
                return;
            }
            exchange.ok(new JsonObject());
        });
        server.route("GET", "watch/pixel/{id}", exchange -> {
            if (store.stream(exchange.param("id")) == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such stream");
                return;
            }
            exchange.ok(new JsonObject());
        });

        server.route("GET", "streams/{id}/{file}", exchange -> {
            Store.StreamSession stream = store.stream(exchange.param("id"));
            String file = exchange.param("file");
            if (stream == null || !Media.served(file)) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such stream");
                return;
            }
            Path dir = server.media().stream(source(data, stream.cid), stream.quality);
            exchange.send(200, file.equals(Media.MANIFEST) ? "application/dash+xml" : file.endsWith(".vtt") ? "text/vtt" : "video/mp4",
                    Files.readAllBytes(dir.resolve(file)));
        });
    }

    private static void watch(BackendServer server, Exchange exchange, boolean timeshift) throws IOException {
        Data data = server.data();
        Data.Channel channel = data.channel(exchange.param("cid"));
        if (channel == null) {
            exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such channel");
            return;
        }
        if (timeshift && channel.timeshiftMinutes == 0) {
            exchange.error(400, Exchange.ERROR_BAD_REQUEST, "channel has no timeshift");
            return;
        }
        Instant now = Instant.now();
        Instant windowStart = now.minus(channel.timeshiftMinutes, ChronoUnit.MINUTES);
        Data.Program running = data.programAt(channel.cid, now);
        JsonObject body = new JsonObject();
        body.addProperty("start_over", running != null && !data.start(running).isBefore(windowStart));
        body.addProperty("timeshift_start", windowStart.toEpochMilli());
        body.addProperty("timeshift_end", now.toEpochMilli());
        answer(server, exchange, channel, body);
    }

    /**
     * Whether the watch came with the signed-in user's youth protection PIN (field
     * youth_protection_pin), checked and counted as pin/check does; otherwise answers the PIN error:
     * 261 no PIN given and 262 a wrong one, with the tries left (pin_attempts_left), 264 entries
     * blocked, until when (pin_locked_until, ms), each with how long a block lasts (pin_locked_total,
     * ms); 263 a user who has no PIN.
     */
    private static boolean pinAccepted(BackendServer server, Exchange exchange) throws IOException {
        Data.User user = server.data().user(exchange.user());
        if (user == null) {
            exchange.error(403, Exchange.ERROR_NO_SESSION, "not signed in");
            return false;
        }
        if (user.purchasePin == null) {
            exchange.error(403, ERROR_PIN_NOT_SET, "no youth protection PIN set");
            return false;
        }
        String pin = exchange.field("youth_protection_pin");
        Store.PinCheck check = server.store().checkPin(user, pin);
        if (check.valid) {
            return true;
        }
        JsonObject extras = new JsonObject();
        extras.addProperty("pin_locked_total", PinEndpoints.BLOCK_MS);
        if (check.blockedUntil > 0) {
            extras.addProperty("pin_locked_until", check.blockedUntil);
            exchange.error(403, ERROR_PIN_BLOCKED, "youth protection PIN blocked", extras);
        } else {
            extras.addProperty("pin_attempts_left", check.attemptsLeft);
            exchange.error(403, pin == null ? ERROR_PIN_MISSING : ERROR_PIN_WRONG, "youth protection PIN needed", extras);
        }
        return false;
    }

    /** Opens a stream session on the source's best quality not above the asked one and answers it into body. */
    private static void answer(BackendServer server, Exchange exchange, Data.Channel channel, JsonObject body)
            throws IOException {
        String quality = null;
        String askedQuality = exchange.field("quality");
        int asked = askedQuality == null ? QUALITIES.size() - 1 : QUALITIES.indexOf(askedQuality);
        for (String offered : channel.qualities) {
            int level = QUALITIES.indexOf(offered);
            if (level <= asked && (quality == null || level > QUALITIES.indexOf(quality))) {
                quality = offered;
            }
        }
        if (quality == null) {
            exchange.error(400, Exchange.ERROR_BAD_REQUEST, "quality not offered");
            return;
        }
        Path media = server.media().stream(channel, quality);
        Store.StreamSession stream = server.store().openStream(channel.cid, quality);
        String base = exchange.baseUrl();
        String streamType = exchange.field("stream_type");
        String file = streamType != null && streamType.startsWith("DASH") ? Media.MANIFEST : Media.VIDEO;
        // A Cast receiver streams the same session, in the cast stream type when the watch names one.
        String castType = exchange.field("cast_stream_type");
        String castFile = castType == null ? file : castType.startsWith("DASH") ? Media.MANIFEST : Media.VIDEO;

        JsonObject watchUrl = new JsonObject();
        watchUrl.addProperty("url", base + "streams/" + stream.id + "/" + file);
        watchUrl.addProperty("maxBitrate", server.media().bitrate(media));
        JsonArray watchUrls = new JsonArray();
        watchUrls.add(watchUrl);
        JsonObject streamJson = new JsonObject();
        streamJson.add("watchUrlList", watchUrls);
        streamJson.addProperty("stopUrl", base + "watch/stop/" + stream.id);
        streamJson.addProperty("castUrl", base + "streams/" + stream.id + "/" + castFile);
        streamJson.addProperty("isForwardSeekingAllowed", channel.forwardSeeking);
        if (!channel.adBreaks.isEmpty()) {
            JsonArray adBreaks = new JsonArray();
            for (Data.AdBreak adBreak : channel.adBreaks) {
                JsonObject info = new JsonObject();
                info.addProperty("adBreakStart", adBreak.startMs);
                info.addProperty("adBreakEnd", adBreak.endMs);
                info.addProperty("promoEnd", adBreak.promoEndMs);
                adBreaks.add(info);
            }
            JsonObject schedule = new JsonObject();
            schedule.add("adBreaks", adBreaks);
            JsonArray scheduleList = new JsonArray();
            scheduleList.add(schedule);
            streamJson.add("scheduleList", scheduleList);
        }

        JsonObject tracking = new JsonObject();
        tracking.addProperty("id", stream.id);
        tracking.addProperty("eventPixel", base + "watch/pixel/" + stream.id);
        tracking.addProperty("latencyMeasurementIntervalSec", LATENCY_INTERVAL_SECONDS);
        tracking.addProperty("telemetryUrl", base + "telemetry/" + stream.id);
        tracking.addProperty("telemetryEnabled", true);
        body.add("stream", streamJson);
        body.add("tracking", tracking);
        body.addProperty("drm", false);
        exchange.ok(body);
    }

    private static Data.Program program(Data data, String id) {
        try {
            return data.program(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The channel whose picture a stream shows, or a VOD title's fixed test picture (known by the title's id). */
    private static Data.Channel source(Data data, String id) {
        Data.Channel channel = data.channel(id);
        return channel != null || data.vod(id) == null && data.vodSeasonOf(id) == null ? channel : vodSource(id);
    }

    private static Data.Channel vodSource(String id) {
        Data.Channel source = new Data.Channel();
        source.cid = id;
        source.testPattern = VOD_TEST_PATTERN;
        source.qualities = List.of("SD", "FHD");
        return source;
    }
}
