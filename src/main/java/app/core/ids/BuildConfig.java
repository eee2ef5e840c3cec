package app.core.ids;

/**
 * Constants of this build.
 */
public final class BuildConfig {
    public static final String APP_ID = "APP_ID_PLACEHOLDER";
    public static final String APP_TOKEN = "";
    public static final String BRAND = "lanvonex";
    public static final String PLATFORM_ID = "";
    public static final boolean FORCE_HTTP_ONLY_STREAMS = false;
    /** As the manifest's versionName and versionCode. */
    public static final String VERSION_NAME = "2.2345.1";
    public static final long VERSION_CODE = 1;

    private BuildConfig() {
    }
}
