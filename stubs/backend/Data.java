// Backend stand-in: the contents of stubs/backend/data.json (users with their passwords and login
// tokens, channels, programs, VOD titles, series, hub pages and their collections, purchases, in-app
// messages and their topics, ads), read once at start. Program times are minutes from the hour the server
// started in, or a time of day that is shifted to the day the server started on.
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

public final class Data {
    /** Where every session is: the country and region of its answers. */
    public String country;
    public String region;
    public List<User> users = List.of();
    public List<Channel> channels = List.of();
    public List<Program> programs = List.of();
    public List<Series> series = List.of();
    public List<Vod> vod = List.of();
    public List<VodSeries> vodSeries = List.of();
    public List<Hub> hubs = List.of();
    public List<Collection> collections = List.of();
    /** Ids of the programs recorded for clients signed in to no user when the server starts. */
    public List<Long> recordings = List.of();
    public List<Purchase> purchases = List.of();
    public List<InAppMessage> inAppMessages = List.of();
    public List<MessageTopic> messageTopics = List.of();
    public List<Ad> ads = List.of();
    /** Named groups of channels, each listing its channels' cids. */
    public List<ChannelGroup> channelGroups = List.of();

    public List<Consent> consents = List.of();

    private transient ZonedDateTime started;

    static Data load(Path file) throws IOException {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Data data = gson.fromJson(reader, Data.class);
            data.started = ZonedDateTime.now(ZoneId.systemDefault()).truncatedTo(ChronoUnit.HOURS);
            return data;
        }
    }

    public User user(String login) {
        for (User user : users) {
            if (user.login.equals(login)) {
                return user;
            }
        }
        return null;
    }

    /** The user the data file lists the login token for. */
    public User userWithToken(String token) {
        for (User user : users) {
            if (user.tokens.contains(token)) {
                return user;
            }
        }
        return null;
    }

    /** The user the data file lists the single sign-on provider's token for. */
    public User userWithSso(String provider, String token) {
        for (User user : users) {
            if (token.equals(user.sso.get(provider))) {
                return user;
            }
        }
        return null;
    }

    public Program program(long id) {
        for (Program program : programs) {
            if (program.id == id) {
                return program;
            }
        }
        return null;
    }

    public Series series(String id) {
        for (Series one : series) {
            if (one.id.equals(id)) {
                return one;
            }
        }
        return null;
    }

    public Series seriesNumbered(int number) {
        for (Series one : series) {
            if (one.number == number) {
                return one;
            }
        }
        return null;
    }

    public Vod vod(String id) {
        for (Vod one : vod) {
            if (one.id.equals(id)) {
                return one;
            }
        }
        return null;
    }

    public VodSeries vodSeries(String id) {
        for (VodSeries one : vodSeries) {
            if (one.id.equals(id)) {
                return one;
            }
        }
        return null;
    }

    /** The season holding the VOD series episode, or null for no such episode. */
    public VodSeason vodSeasonOf(String episodeId) {
        for (VodSeries one : vodSeries) {
            for (VodSeason season : one.seasons) {
                for (VodEpisode episode : season.episodes) {
                    if (episode.id.equals(episodeId)) {
                        return season;
                    }
                }
            }
        }
        return null;
    }

    public Hub hub(String id) {
        for (Hub one : hubs) {
            if (one.id.equals(id)) {
                return one;
            }
        }
        return null;
    }

    public Collection collection(String id) {
        for (Collection one : collections) {
            if (one.id.equals(id)) {
                return one;
            }
        }
        return null;
    }

    public Channel channel(String cid) {
        for (Channel channel : channels) {
            if (channel.cid.equals(cid)) {
                return channel;
            }
        }
        return null;
    }

    /** Where the program starts: a time of day on the server's start day, or minutes from its start hour. */
    public Instant start(Program program) {
        if (program.startTime != null) {
            return started.with(LocalTime.parse(program.startTime)).toInstant();
        }
        return started.plusMinutes(program.startMinutes).toInstant();
    }

    public Instant end(Program program) {
        return start(program).plus(program.durationMinutes, ChronoUnit.MINUTES);
    }

    /** The channel's program running at the time, or null. */
    public Program programAt(String cid, Instant time) {
        for (Program program : programs) {
            if (program.cid.equals(cid) && !time.isBefore(start(program)) && time.isBefore(end(program))) {
                return program;
            }
        }
        return null;
    }

    public static final class User {
        public String id;
        public String login;
        public String password;
        public String name;
        /** Tokens that log in as this user (token_login). */
        public List<String> tokens = List.of();
        /** Single sign-on provider id to the token that logs in as this user with it (sso_login). */
        public Map<String, String> sso = Map.of();
        /** "available" when the user may watch replays. */
        public String replayAvailability;
        /** Ids of the user's programs recorded when the server starts. */
        public List<Long> recordings = List.of();
        /** Cids of the user's favourite channels when the server starts, in the user's order. */
        public List<String> favourites = List.of();
        /** The PIN the user's VOD orders need, if any. */
        public String purchasePin;
        /** Ids of the VOD seasons and episodes the user holds an order of. */
        public List<String> vodOrders = List.of();
        /** Whose login goes on on the web login page: until then the session names the account but is not logged in. */
        public boolean webLogin;
        /** Whether the user's package includes recordings; without, a recording is refused as needing an upgrade. */
        public boolean canRecord = true;
    }

    public static final class Channel {
        public String cid;
        public String title;
        public int number;
        /** Relative to the server's base URL unless absolute. */
        public String logo;
        /** The ffmpeg lavfi source its test stream shows (testsrc2, smptebars, ...). */
        public String testPattern;
        /** How far back its timeshift window reaches. */
        public long timeshiftMinutes;
        /** capabilities.Quality names: SD, FHD, UHD. */
        public List<String> qualities = List.of();
        /** The ad breaks in its stream's schedule. */
        public List<AdBreak> adBreaks = List.of();
        /** False when its streams may not be skipped forward. */
        public boolean forwardSeeking = true;
    }

    /** An ad break of a channel's stream, in stream milliseconds; the promo end may be unset. */
    public static final class AdBreak {
        public long startMs;
        public long endMs;
        public Long promoEndMs;
    }

    public static final class Program {
        public long id;
        public String cid;
        public String title;
        public String seriesId;
        public String description;
        /** "HH:mm" on the server's start day; when absent, startMinutes from the start hour counts. */
        public String startTime;
        public long startMinutes;
        public long durationMinutes;
        /** How many hours after its end the programme can be replayed; absent: it has no replay window. */
        public Long replayHours;
        /** A series' episode: its season and number in it. */
        public int season;
        public int episode;
    }

    public static final class Series {
        public String id;
        /** The series' number, by which the app names it. */
        public int number;
        public String title;
    }

    /** A VOD title: a movie, with the genre and year a hub collection filters and sorts by. */
    public static final class Vod {
        public String id;
        public String title;
        public String genre;
        public int year;
        public int priceCents;
        public String description;
        /** Youth protected: its watch plays only with the user's PIN (youth_protection_pin). */
        public boolean youthProtected;
    }

    /** A VOD series with its seasons. */
    public static final class VodSeries {
        public String id;
        public String title;
        public String subtitle;
        public String description;
        public float rating;
        public List<String> credits = List.of();
        public List<VodSeason> seasons = List.of();
    }

    /** A season: bought whole for price_cents (0: free), each episode alone for episode_price_cents. */
    public static final class VodSeason {
        public String id;
        public String title;
        public int seasonNumber;
        public int priceCents;
        public int episodePriceCents;
        public List<VodEpisode> episodes = List.of();
    }

    public static final class VodEpisode {
        public String id;
        public String title;
        public int runtime;
        public int episodeNumber;
    }

    /** A hub page: its lanes, each a collection by id. */
    public static final class Hub {
        public String id;
        public String title;
        public List<String> lanes = List.of();
        /** Hub pages (by id) offered as the page's sub-navigation. */
        public List<String> subNavigation = List.of();
        /** Programs (by id) the page's marquee shows at its top. */
        public List<Long> marquee = List.of();
    }

    /** A collection of VOD titles (by id) with the sort orders it offers and the fields it filters by. */
    public static final class Collection {
        public String id;
        public String title;
        public List<String> items = List.of();
        public List<Sort> sorts = List.of();
        /** Vod fields ("genre", "year") the collection offers as filters, each with the values its items have. */
        public List<String> filters = List.of();
        /** Ids of the series (of the guide's programs) the collection's lane offers beside its VOD titles. */
        public List<String> series = List.of();
        /** Ids of the VOD series the collection offers beside its VOD titles. */
        public List<String> vodSeries = List.of();
    }

    public static final class Sort {
        public String label;
        /** "title" (A to Z) or "newest" (latest year first). */
        public String param;
    }

    public static final class Purchase {
        public String shop;
        public String receipt;
        public String product;
        public boolean paid;
    }

    public static final class InAppMessage {
        public String id;
        public String actionType;
        public String title;
        public String text;
    }

    public static final class MessageTopic {
        public String token;
        public String title;
    }

    public static final class Ad {
        /** The ad style the app asks for (mobile_banner, tv_side_ad, interstitial, ...). */
        public String style;
        public String adUnitId;
        /** The ad's sizes as [width, height] pairs. */
        public List<List<Integer>> sizes = List.of();
    }

    public static final class ChannelGroup {
        public String name;
        public List<String> cids = List.of();
    }

    /** A consent the settings offer: its framework ("general", "google", "iab", "iab_vendor", ...). */
    public static final class Consent {
        public String id;
        public String title;
        public String redirectUrl;
        public String source;
    }
}
