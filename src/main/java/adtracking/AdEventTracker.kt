/*
 * Keeps ad analytics events in a local SQLite database for later upload. The constructor runs the
 * caller's configure block on fresh settings, then hands a fresh payload to settings.payload and
 * uses the package name when the app id is null or empty. Events arrive only after register, which
 * makes this class the registry's ad tracker and has the analytics tracker forward events to
 * track. track drops an event unless the settings are enabled and the event names this class.
 */
package adtracking

import analytics.TrackerRegistry
import android.content.Context
import com.lanvonex.ztracker.elvavia.ad.AdEventBuilder
import com.lanvonex.ztracker.elvavia.ad.AdEventHandler
import com.squareup.sqldelight.android.AndroidSqliteDriver
import elvavia.db.AdElvaviaDatabase
import elvavia.db.AdElvaviaEventEntity
import json.GsonProvider
import okhttp3.Interceptor
import recorder.AnalyticsTracker
import tracking.AnalyticsEvent
import java.time.Instant
import java.util.TimeZone
import java.util.UUID

/**
 * The ad event tracker: its settings are built once from the given configuration; the payload
 * names the app's package where the configuration gives no app id. While enabled, it keeps the
 * events that name it (the ad trackers) in the ad event store, for their upload.
 */
class AdEventTracker(private val context: Context, configure: (AdEventBuilder.AdEventData<Interceptor>) -> Unit) {
    val settings: AdEventBuilder.AdEventData<Interceptor> = AdEventBuilder.AdEventData<Interceptor>().also(configure)
    val payload: AdEventHandler.AdEventPayload = AdEventHandler.AdEventPayload().also {
        settings.payload(it)
        if (it.appId.isNullOrEmpty()) it.appId = context.packageName
    }
    /**
     * Opened on the first stored event, so building and registering the tracker touch no disk.
     */
    val database: AdElvaviaDatabase by lazy {
        AdElvaviaDatabase.create(AndroidSqliteDriver(AdElvaviaDatabase.schema(), context, "elvavia_ad.db"))
    }

    /** Becomes the ad tracker that events name and that the app's analytics tracker hands them to. */
    fun register(analyticsTracker: AnalyticsTracker) {
        TrackerRegistry.setAdTrackers(AdEventTracker::class)
        analyticsTracker.addTracker(AdEventTracker::class) { track(it) }
    }

    /** An event naming this tracker is stored with the time, its zone offset in minutes and its properties as JSON. */
    fun track(event: AnalyticsEvent) {
        if (!settings.isEnabled || AdEventTracker::class !in event.trackers) return
        // One timestamp feeds both the ISO-8601 UTC instant and the zone offset; a zone 7,200,000
        // ms ahead of UTC gives 120 minutes.
        val now = System.currentTimeMillis()
        database.eventQueries.insertEvent(
            AdElvaviaEventEntity(
                UUID.randomUUID().toString(), event.name, context.applicationInfo.uid,
                Instant.ofEpochMilli(now).toString(), TimeZone.getDefault().getOffset(now) / 60_000,
                GsonProvider.get().toJson(event.properties)
            )
        )
    }
}
