/*
 * Mirrors the tenant configuration JSON as nested classes: five top-level parts, built from small
 * shared shapes. Value holds a single wrapped value, and Toggle holds a switch with its detail.
 * Gson fills the private fields by reflection, so there are no setters and nothing here supplies
 * defaults. A missing key leaves null at whatever level it is missing. Reading a leaf means
 * walking a chain such as settings().tcf().detail().value(), with a null check at each step.
 */
package tenants;

import java.util.List;

/**
 * The tenant configuration as the backend sends it (read with Gson); every part may be absent.
 */
public class TenantsConfig {
    /**
     * Gson matches JSON keys to these field names under the naming policy of the Gson that reads
     * it, so renaming a field changes which key is read.
     */
    private AppFeatures appFeatures;
    private Settings settings;
    private Urls urls;
    private Links links;
    private Tracking tracking;

    /**
     * The accessors hand out the parsed objects themselves. The classes here have no mutators, so
     * the tree stays as it was parsed.
     */
    public AppFeatures appFeatures() { return appFeatures; }
    public Settings settings() { return settings; }
    public Urls urls() { return urls; }
    public Links links() { return links; }
    public Tracking tracking() { return tracking; }

    /** A value of a configuration entry. */
    public static class Value<T> {
        /**
         * Its type comes from the declaring field's type argument, so in Value<Boolean> the JSON
         * value is read as a Boolean. It is null when the key is absent.
         */
        private T value;

        public T value() { return value; }
    }

    /** An entry that is switched on or off and carries its detail. */
    public static class Toggle<D> {
        /**
         * A boxed Boolean, so it has three states: true, false, or null when absent. Unboxing a
         * null, as in if (toggle.enabled()), throws NullPointerException.
         */
        private Boolean enabled;
        /**
         * The detail is parsed whether or not enabled is true; nothing here ties the detail to the
         * switch.
         */
        private D detail;

        public Boolean enabled() { return enabled; }
        public D detail() { return detail; }
    }

    public static class TrackingText {
        private String title;
        private String subtitle;

        public String title() { return title; }
        public String subtitle() { return subtitle; }
    }

    public static class AppFeatures {
        private Value<Boolean> pictureInPicture;
        private Value<Boolean> parentalControl;
        private TrackingText trackingText;
        /**
         * A toggle whose detail is a Value, so its text is at rewatch().detail().value() once
         * rewatch and detail are non-null.
         */
        private Toggle<Value<String>> rewatch;
        private Value<Boolean> recording;
        private Value<Boolean> replay;
        private Value<Boolean> restart;
        private Value<Boolean> download;
        private Value<Boolean> chromecast;

        public Value<Boolean> pictureInPicture() { return pictureInPicture; }
        public Value<Boolean> parentalControl() { return parentalControl; }
        public TrackingText trackingText() { return trackingText; }
        public Toggle<Value<String>> rewatch() { return rewatch; }
        public Value<Boolean> recording() { return recording; }
        public Value<Boolean> replay() { return replay; }
        public Value<Boolean> restart() { return restart; }
        public Value<Boolean> download() { return download; }
        public Value<Boolean> chromecast() { return chromecast; }
    }

    public static class Navigation {
        private Value<Boolean> flag;

        public Value<Boolean> flag() { return flag; }
    }

    public static class Shop {
        private String type;
        private String url;

        public String type() { return type; }

        /** The shop's page, where an upgrade is bought. */
        public String url() { return url; }
    }

    public static class ShopInfo {
        private Shop shop;

        public Shop shop() { return shop; }
    }

    public static class StreamTrackingDetail {
        private Value<String> id;

        public Value<String> id() { return id; }
    }

    public static class Entries {
        /**
         * Null, not an empty list, when codes is absent. So
         * settings().countries().entries().codes() needs four null checks before it can be
         * iterated.
         */
        private List<String> codes;

        public List<String> codes() { return codes; }
    }

    public static class Countries {
        private Entries entries;

        public Entries entries() { return entries; }
    }

    public static class Settings {
        private Toggle<Value<String>> tcf;
        private Navigation navigation;
        private ShopInfo shopInfo;
        private Value<Boolean> signUp;
        private Value<Boolean> login;
        private Value<Boolean> legalInfo;
        /**
         * Its identifier sits at streamTracking().detail().id().value().
         */
        private Toggle<StreamTrackingDetail> streamTracking;
        private Countries countries;
        private Toggle<Value<Boolean>> consent;
        private Value<Boolean> guestMode;

        public Toggle<Value<String>> tcf() { return tcf; }
        public Navigation navigation() { return navigation; }
        public ShopInfo shopInfo() { return shopInfo; }
        public Value<Boolean> signUp() { return signUp; }
        public Value<Boolean> login() { return login; }
        public Value<Boolean> legalInfo() { return legalInfo; }
        public Toggle<StreamTrackingDetail> streamTracking() { return streamTracking; }
        public Countries countries() { return countries; }
        public Toggle<Value<Boolean>> consent() { return consent; }
        public Value<Boolean> guestMode() { return guestMode; }
    }

    public static class Urls {
        private String primary;
        private String secondary;

        public String primary() { return primary; }
        public String secondary() { return secondary; }
    }

    public static class Links {
        private String faq;
        private String help;
        private String termsOfService;
        private String privacyPolicy;
        private String passwordReset;

        public String faq() { return faq; }
        public String help() { return help; }
        public String termsOfService() { return termsOfService; }
        public String privacyPolicy() { return privacyPolicy; }
        public String passwordReset() { return passwordReset; }
    }

    public static class TrackingInfo {
        /**
         * Boxed like Toggle.enabled. Unlike Toggle, value is a plain String rather than a Value
         * wrapper, so it is read directly.
         */
        private Boolean enabled;
        private String value;

        public Boolean enabled() { return enabled; }
        public String value() { return value; }
    }

    public static class Tracking {
        private Value<Boolean> trackingFlag;
        /**
         * The id and key infos share the TrackingInfo shape and differ only by their JSON key.
         */
        private TrackingInfo trackingIdInfo;
        private TrackingInfo trackingKeyInfo;

        public Value<Boolean> trackingFlag() { return trackingFlag; }
        public TrackingInfo trackingIdInfo() { return trackingIdInfo; }
        public TrackingInfo trackingKeyInfo() { return trackingKeyInfo; }
    }
}
