package app.core.ids;

/**
 * Constants of this build.
 */
public final class BuildConfig {
    public static final String APP_ID = "";
    public static final String APP_TOKEN = "";
    public static final String BRAND = "lanvonex";
    public static final boolean FORCE_HTTP_ONLY_STREAMS = false;

    private BuildConfig() {
    }
}
