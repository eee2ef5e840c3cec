/*
 * Holds the string resource ids the series screen uses, from its title and OK button to recording,
 * favourite and error messages. Each field holds an id, so callers get the text through a Context
 * or Resources.
 */
package app.core.ids;

import com.einsundeinstv.player.R;

/**
 * The series screen's texts, by name.
 */
public final class ResourceIds {
    public static int seriesScreenTitle = R.string.series_screen_title;
    public static int ok = R.string.ok;
    public static int seriesRecordingOn = R.string.series_recording_on;
    public static int seriesRecordingOff = R.string.series_recording_off;
    public static int networkError = R.string.network_error;
    public static int genericError = R.string.generic_error;
    public static int recordingUpdated = R.string.recording_updated;
    public static int recordingFailed = R.string.recording_failed;
    public static int recordingScheduled = R.string.recording_scheduled;
    public static int favoriteError = R.string.favorite_error;
    public static int retryMessage = R.string.retry_message;
    public static int episodeMessage = R.string.episode_message;

    /**
     * No instances: the class carries only static fields.
     */
    private ResourceIds() {
    }
}
