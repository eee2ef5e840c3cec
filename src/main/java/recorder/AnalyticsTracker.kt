/*
 * Routes each AnalyticsEvent to the handlers registered per tracker class. When the event also
 * names AnalyticsTracker, it is sent as a GET request through OkHttp. Handlers come from
 * addTracker and only take part in track calls made after they are added.
 */
package recorder

import analytics.TrackerRegistry
import app.common.Logger
import com.lanvonex.core.provider.ZapiUrlProvider
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import tracking.AnalyticsEvent
import java.io.IOException
import kotlin.reflect.KClass

/**
 * The app's analytics tracker: sends each event that names it among its trackers to the backend's
 * tracking endpoint, as `tracking/{name}` with the event's properties as query parameters.
 * It registers itself as the PA tracker, which the PA events are built for, and hands the events
 * naming another tracker added to it (the ad event tracker) to that one.
 */
class AnalyticsTracker(
    private val okHttpClient: OkHttpClient,
    private val zapiUrlProvider: ZapiUrlProvider
) {

    init {
        TrackerRegistry.setPaTrackers(AnalyticsTracker::class)
    }

    /**
     * Keyed by tracker class; adding the same class again replaces its handler.
     */
    private val trackers = mutableMapOf<KClass<*>, (AnalyticsEvent) -> Unit>()

    /** Another tracker that events may name (the ad event tracker); it is handed those events. */
    fun addTracker(tracker: KClass<*>, track: (AnalyticsEvent) -> Unit) {
        trackers[tracker] = track
    }

    fun track(event: AnalyticsEvent) {
        // Handlers run first, for every named tracker that has one, even when the event does not
        // name this class; a named class without a handler is skipped.
        event.trackers.forEach { trackers[it]?.invoke(event) }
        if (AnalyticsTracker::class !in event.trackers) return
        // addPathSegment encodes the whole event name as one segment, so a slash in it is escaped
        // instead of starting a new segment.
        val url = zapiUrlProvider.createDefaultHttpUrl().newBuilder().addPathSegments("tracking").addPathSegment(event.name)
        event.properties.forEach { (key, value) -> url.addQueryParameter(key, value) }
        // enqueue sends on OkHttp's dispatcher threads, so track returns before the request is
        // made.
        okHttpClient.newCall(Request.Builder().url(url.build()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.e(LOG_TAG, "can't send the tracking event ${event.name}: ${e.message}")
            }

            // Closing releases the connection; the status code is not read, so any answer counts
            // as done.
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }

    companion object {
        const val LOG_TAG = "AnalyticsTracker"
    }
}
