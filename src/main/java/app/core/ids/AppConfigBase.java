/*
 * Default configuration for the app, read through getters that subclasses override per build.
 * Build identity comes from BuildConfig, and everything else is a constant default, so a value
 * changes only where a subclass overrides its getter. The constructor only keeps the given
 * AppPrefs in a protected field.
 */
package app.core.ids;

import com.lanvonex.core.model.SsoProvider;
import com.lanvonex.core.tracking.TrackingIdSource;
import com.lanvonex.core.tracking.TrackingKeySource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The build's own configuration: the features and links this app has before any tenant
 * configuration overrides them.
 */
public class AppConfigBase {
    protected final AppPrefs appPrefs;

    public AppConfigBase(AppPrefs appPrefs) {
        this.appPrefs = appPrefs;
    }

    /**
     * Taken from the generated BuildConfig, so these identity values differ only between builds.
     */
    public String getAppId() {
        return BuildConfig.APP_ID;
    }

    public String getAppToken() {
        return BuildConfig.APP_TOKEN;
    }

    /**
     * The app ids whose web cookies are copied onto the default API address.
     */
    public List<String> getTopics() {
        // Empty here, so no cookies are copied unless a subclass names app ids.
        return Collections.emptyList();
    }

    public String getBaseVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public long getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public String getBrand() {
        return BuildConfig.BRAND;
    }

    /**
     * Off here; only a subclass override turns this integration on.
     */
    public boolean isFirebaseEnabled() {
        return false;
    }

    /**
     * The store platform this build is made for ("0169" for the Amazon store).
     */
    public String getPlatformId() {
        return BuildConfig.PLATFORM_ID;
    }

    public boolean isBrazeEnabled() {
        return false;
    }

    public List<String> getActionTypes() {
        // Returns a new mutable list on each call, so a caller may add to it without changing
        // later results, unlike the immutable empty lists of getTopics.
        return new ArrayList<>();
    }

    public boolean isExternalContentEnabled() {
        return false;
    }

    /**
     * Player features such as picture-in-picture, replay, restart and recording default to on
     * here.
     */
    public boolean isPictureInPictureEnabled() {
        return true;
    }

    public boolean isParentalControlEnabled() {
        return true;
    }

    public boolean isTcfEnabled() {
        return false;
    }

    public boolean isNavigationEnabled() {
        return true;
    }

    public boolean isRecordingEnabled() {
        return true;
    }

    /** The highlights and VOD hub pages of the drawer. */
    public boolean isHighlightsPageEnabled() {
        return true;
    }

    public boolean isVodPageEnabled() {
        return true;
    }

    public boolean isOptionalNavItemEnabled() {
        return false;
    }

    public boolean isTrackingEnabled() {
        return true;
    }

    /**
     * Null means no stream tracking id; callers must handle null, as with the two tracking sources
     * below.
     */
    public String getStreamTrackingId() {
        return null;
    }

    public TrackingIdSource getTrackingId() {
        return null;
    }

    public TrackingKeySource getTrackingKey() {
        return null;
    }

    public List<String> getCountryCodesToDisplayReplayIndicator() {
        return Collections.emptyList();
    }

    public String getPasswordResetUrl() {
        // Returns an empty string rather than null, so callers reading it need no null check.
        return "";
    }

    public String getPrivacyPolicyUrl() {
        return "";
    }

    public String getTcfDomainId() {
        return "";
    }

    public boolean isReplayEnabled() {
        return true;
    }

    public boolean isRestartEnabled() {
        return true;
    }

    public boolean isConsentEnabled() {
        return false;
    }

    public boolean isConsentMandatory() {
        return false;
    }

    public boolean isDownloadEnabled() {
        return false;
    }

    public boolean isChromecastEnabled() {
        return true;
    }

    public boolean isGuestModeEnabled() {
        return false;
    }

    /**
     * The login screen: which single sign-on providers it offers and which of its controls show.
     */
    public List<SsoProvider> getSsoProviders() {
        // Arrays.asList gives a fixed-size list, so a caller that adds or removes providers gets
        // UnsupportedOperationException.
        return Arrays.asList(SsoProvider.GOOGLE, SsoProvider.AMAZON, SsoProvider.FACEBOOK);
    }

    public boolean isLoginFormEnabled() {
        return true;
    }

    public boolean isSsoOnlyMode() {
        return false;
    }

    public boolean isHelpEnabled() {
        return true;
    }

    public boolean isSloganEnabled() {
        return true;
    }

    public boolean isWebLoginEnabled() {
        return false;
    }

    public boolean shouldClearPassword() {
        return false;
    }

    public boolean isPasswordResetInApp() {
        return true;
    }

    public boolean isProgressForced() {
        return false;
    }

    public String getSupportEmail() {
        return "";
    }
    public boolean isPlaybackEnabled() {
        return true;
    }

    /**
     * Whether sign-in with Google signs in on its own with the device's account.
     */
    public boolean isAutoLogin() {
        return false;
    }

    public boolean isAccountManagementEnabled() {
        return false;
    }

    /**
     * These give build-level availability; AppPrefs keeps a separate user switch for each of these
     * three services, the first two on by default and in-app messaging off.
     */
    public boolean isGoogleAnalyticsAvailable() {
        return true;
    }

    public boolean isAdjustAvailable() {
        return true;
    }

    public boolean isInAppMessagingAvailable() {
        return false;
    }

    public String getImprintUrl() {
        return "";
    }
}
