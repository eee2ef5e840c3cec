/*
 * Tag-based logger that formats messages with optional printf arguments, writes debug output to
 * Log only when debug logging is enabled, writes info through Log, and sends the remaining levels
 * through SentryLogcatAdapter.
 */
package cast.channel;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Locale;

public class Logger {
    @NonNull
    protected final String tag;
    private final boolean tagShortEnough;
    private boolean debugOverride;
    private final String prefix;

    public Logger(@NonNull String tag) {
        this(tag, null);
    }

    public void debug(@NonNull String message, @NonNull Object... args) {
        // Debug output is dropped early, before any formatting work, when isDebugEnabled is false.
        if (!isDebugEnabled()) {
            return;
        }
        Log.d(this.tag, formatMessage(message, args));
    }

    public void debugWithThrowable(@NonNull Throwable throwable, @NonNull String message, @NonNull Object... args) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.d(this.tag, formatMessage(message, args), throwable);
    }

    /**
     * Unlike debug, this always emits, with no isDebugEnabled check.
     */
    public void sentryDebug(@NonNull String message, @NonNull Object... args) {
        SentryLogcatAdapter.d(this.tag, formatMessage(message, args));
    }

    public void sentryError(@NonNull Throwable throwable, @NonNull String message, @NonNull Object... args) {
        SentryLogcatAdapter.e(this.tag, formatMessage(message, args), throwable);
    }

    public void info(@NonNull String message, @NonNull Object... args) {
        Log.i(this.tag, formatMessage(message, args));
    }

    public void sentryWarning(@NonNull String message, @NonNull Object... args) {
        SentryLogcatAdapter.w(this.tag, formatMessage(message, args));
    }

    public void sentryWarningWithThrowable(@NonNull Throwable throwable, @NonNull String message, @NonNull Object... args) {
        SentryLogcatAdapter.w(this.tag, formatMessage(message, args), throwable);
    }

    @NonNull
    protected final String formatMessage(@NonNull String message, @NonNull Object... args) {
        // With no arguments the message skips String.format, so a literal percent sign such as
        // "100%" is logged as written instead of raising an exception; with arguments, "id %d" and
        // 7 gives "id 7", and Locale.ROOT keeps number formatting independent of the device
        // locale.
        if (args.length != 0) {
            message = String.format(Locale.ROOT, message, args);
        }
        return !TextUtils.isEmpty(this.prefix) ? String.valueOf(this.prefix).concat(String.valueOf(message)) : message;
    }

    public final boolean isDebugEnabled() {
        // Level 3 is Log.DEBUG; a set override bypasses both the tag length rule and isLoggable.
        return this.debugOverride || (this.tagShortEnough && Log.isLoggable(this.tag, 3));
    }

    protected Logger(@NonNull String tag, @NonNull String label) {
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(tag, "The log tag cannot be null or empty.");
        this.tag = tag;
        // isLoggable is only consulted for tags of at most 23 characters
        this.tagShortEnough = tag.length() <= 23;
        this.debugOverride = false;
        this.prefix = !TextUtils.isEmpty(null) ? String.format("[%s] ", new Object[]{null}) : null;
    }
}
