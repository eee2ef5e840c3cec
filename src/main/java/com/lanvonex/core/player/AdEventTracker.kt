/*
 * Listens to IMA ad loader, ad event and ad error callbacks and turns them into analytics:
 * counter-tagged start, complete and skip hits go to trackingHelper, while pod, position, click,
 * start and pod-info events go to zTracker. Each zTracker report first needs a playable (passed in
 * or taken from watchManager.currentPlayable) that passes gt12Content.isCastable, and a non-null
 * watchId that adDataHelper.toPlacement maps to a placement; otherwise it returns without
 * tracking. Most callbacks read watchId from the field set by setAdType, so it must be set before
 * ad events arrive for them to be reported. Pod-info reports are deduplicated through
 * adTrackingPrefs, which keeps the last reported ad id and placement.
 */
package com.lanvonex.core.player

import analytics.AdClickEvent
import analytics.AdPodEvent
import analytics.AdPodInfoEvent
import analytics.AdPositionEvent
import analytics.AdStartedEvent
import androidx.annotation.VisibleForTesting
import cast.CastConfig
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.lanvonex.core.prefs.AdTrackingPrefs
import com.lanvonex.core.provider.AdIdHolder
import com.lanvonex.core.provider.AdTypeMapper
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.TrackingHelper
import app.common.Logger
import playables.RecordingPlayer
import playables.ReplayPlayer
import providers.MessagePresenter as ToastProvider
import recorder.AnalyticsTracker

class AdEventTracker(
    private val trackingHelper: TrackingHelper,
    private val toastProvider: ToastProvider,
    private val watchManager: WatchManager,
    private val zTracker: AnalyticsTracker,
    private val adIdProvider: AdIdHolder,
    private val adDataHelper: AdTypeMapper,
    private val adTrackingPrefs: AdTrackingPrefs,
    private val gt12Content: CastConfig
) : AdEvent.AdEventListener,
    AdsLoader.AdsLoadedListener,
    AdErrorEvent.AdErrorListener {

    /**
     * Number of STARTED events seen by this instance. buildCsId turns it into "CS1", "CS2" and so
     * on, and COMPLETED and SKIPPED reuse the current value, so they carry the id of the most
     * recent start. Nothing in this class resets it.
     */
    private var startedAdCount = 0
    /**
     * Duration and position of the most recently started ad, reported again by onContentResumed.
     */
    private var adDuration = 0
    /**
     * Zero-based: it is the one-based IMA pod position minus 1.
     */
    private var adPosition = 0

    /**
     * Set only by setAdType. While it is null, onContentResumed, onAdError and the event-driven
     * zTracker reports all return without tracking.
     */
    private var watchId: String? = null

    /**
     * With startedAdCount 3 this yields "CS3".
     */
    private fun buildCsId(count: Int): String = "CS$count"

    /**
     * Re-sends an AdPodEvent for the last started ad, using the stored position and duration.
     * Before any STARTED event, both are 0.
     */
    fun onContentResumed() {
        sendAdPodEvent(
            adPosition,
            adDuration,
            watchManager.currentPlayable,
            watchId
        )
    }

    @VisibleForTesting
    fun sendAdPodEvent(booking: Int, duration: Int, streamType: AbstractPlaybackSource?, watchId: String?) {
        // Guard shared with the other report methods: a null playable or watchId, or a playable
        // that isCastable rejects, ends the call silently.
        if (streamType == null || watchId == null || !gt12Content.isCastable(streamType)) return
        val placement = adDataHelper.toPlacement(watchId) ?: return
        // booking and duration go out as decimal strings, so booking 0 and duration 15 become "0"
        // and "15".
        zTracker.track(
            AdPodEvent(
                adDataHelper.getProgramId(streamType).toString(),
                adDataHelper.getStreamCid(streamType),
                adIdProvider.getAdId(),
                placement,
                booking.toString(),
                duration.toString()
            )
        )
    }

    /**
     * Takes its watchId as a parameter instead of using the field set by setAdType, and reads the
     * playable from watchManager.
     */
    fun onAdBreakLoaded(watchId: String?) {
        val streamType = watchManager.currentPlayable
        if (streamType == null || watchId == null || !gt12Content.isCastable(streamType)) return

        val placement = adDataHelper.toPlacement(watchId)
        // Only replay and recording playables have a start position to report. Every other
        // playable type leaves it null.
        val seekProvider = when (streamType) {
            is ReplayPlayer -> streamType.startPosition
            is RecordingPlayer -> streamType.startPosition
            else -> null
        }
        placement?.let {
            // Only placements for which isFastForwardOrStart is true produce an AdClickEvent; the
            // empty else branch ignores all others.
            when {
                adDataHelper.isFastForwardOrStart(it) -> {
                    val programId = adDataHelper.getProgramId(
                        streamType
                    ).toString()

                    val streamCid = adDataHelper.getStreamCid(streamType)
                    val adId = adIdProvider.getAdId()
                    // The seek offset is sent only for a fast-forward placement with a known start
                    // position. Any other placement, or a playable without a start position, sends
                    // null.
                    val seekOffset = if (adDataHelper.isFastForward(placement) && seekProvider != null) {
                        seekProvider.toString()
                    } else {
                        null
                    }
                    zTracker.track(
                        AdClickEvent(
                            programId,
                            streamCid,
                            adId,
                            it,
                            seekOffset
                        )
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Stores the watchId used by the listener callbacks and by onContentResumed. Passing null
     * turns those reports off until it is set again.
     */
    fun setAdType(watchId: String?) {
        this.watchId = watchId
    }

    /**
     * duration, adPodCount and errorCode are all nullable. LOADED passes duration and count with
     * no error code, and onAdError passes only the code. Kotlin renders a null duration or count
     * as the string "null".
     */
    fun reportAdPodInfo(
        streamType: AbstractPlaybackSource?,
        watchId: String?,
        duration: Double?,
        adPodCount: Int?,
        errorCode: String?
    ) {
        if (streamType == null || watchId == null || !gt12Content.isCastable(streamType)) return
        val placement = adDataHelper.toPlacement(watchId) ?: return

        val adId = adIdProvider.getAdId()

        // Skips the report when this adId and placement match the pair saved by the last report,
        // so a given pair is sent once. An error that follows a LOADED report for the same pair is
        // therefore dropped too.
        if (isDuplicate(placement, adId)) return

        zTracker.track(
            AdPodInfoEvent(
                adDataHelper.getProgramId(streamType).toString(),
                adDataHelper.getStreamCid(streamType),
                adId,
                placement,
                duration.toString(),
                adPodCount.toString(),
                errorCode
            )
        )

        // Saved only after tracking, so a call that returns early leaves the previous pair in
        // place.
        adTrackingPrefs.save(adId, placement)
    }

    /**
     * Both values must match. A new ad id at the same placement, or the same ad id at another
     * placement, counts as new.
     */
    private fun isDuplicate(placement: String, adId: String): Boolean = adTrackingPrefs.lastAdId == adId &&
        adTrackingPrefs.lastPlacement == placement

    @VisibleForTesting
    fun reportAdPosition(booking: Int, streamType: AbstractPlaybackSource?, watchId: String?) {
        if (streamType == null || watchId == null || !gt12Content.isCastable(streamType)) return

        val placement = adDataHelper.toPlacement(watchId) ?: return

        zTracker.track(
            AdPositionEvent(
                adDataHelper.getProgramId(streamType).toString(),
                adDataHelper.getStreamCid(streamType),
                adIdProvider.getAdId(),
                placement,
                booking.toString()
            )
        )
    }

    @VisibleForTesting
    fun reportAdStarted(streamType: AbstractPlaybackSource?, watchId: String?, booking: Int) {
        if (watchId == null || streamType == null || !gt12Content.isCastable(streamType)) return

        val placement = adDataHelper.toPlacement(watchId)

        if (streamType is ReplayPlayer || streamType is RecordingPlayer) {
            if (placement != null && adDataHelper.isStart(placement)) {
                if (booking == 0) {
                    zTracker.track(
                        AdStartedEvent(
                            adDataHelper.getProgramId(streamType).toString(),
                            adDataHelper.getStreamCid(streamType),
                            adDataHelper.getRecordingType(streamType)
                        )
                    )
                }
            }
        }
    }

    /**
     * Error events reuse the pod-info report, passing only the IMA error code as text together
     * with the watchId field.
     */
    override fun onAdError(adErrorEvent: AdErrorEvent) {
        reportAdPodInfo(
            watchManager.currentPlayable,
            watchId,
            null,
            null,
            adErrorEvent.error.errorCode.toString()
        )
    }

    override fun onAdEvent(event: AdEvent) {
        when (event.type) {
            AdEvent.AdEventType.STARTED -> {
                Logger.debug(AdTrackerLogTag.tag, "AdEvent: ${event.type.name}")
                // Pre-increment, so the first started ad is tagged "CS1" and the matching
                // COMPLETED or SKIPPED reuses that id.
                ++startedAdCount
                trackingHelper.track(
                    null,
                    null,
                    Tracking.Action.ADVERTISING,
                    Tracking.Event.START,
                    buildCsId(startedAdCount)
                )
                // IMA reports the duration in seconds as a double, and toInt truncates, so 15.9
                // becomes 15.
                adDuration = event.ad.duration.toInt()
                // adPodInfo.adPosition is one-based in IMA, so the second ad in a pod is stored as
                // 1. These fields must be stored here for onContentResumed to report this ad
                // later.
                adPosition = event.ad.adPodInfo.adPosition - 1
                reportAdPosition(event.ad.adPodInfo.adPosition - 1, watchManager.currentPlayable, watchId)
                // Passes the stored zero-based adPosition, so only the first ad of a pod can pass
                // the booking check in reportAdStarted.
                reportAdStarted(watchManager.currentPlayable, watchId, adPosition)
            }
            AdEvent.AdEventType.COMPLETED -> {
                Logger.debug(AdTrackerLogTag.tag, "AdEvent: ${event.type.name}")
                trackingHelper.track(
                    null,
                    null,
                    Tracking.Action.ADVERTISING,
                    Tracking.Event.COMPLETE,
                    buildCsId(startedAdCount)
                )

                // Completed ads build the pod event from the event itself rather than from the
                // stored fields.
                sendAdPodEvent(
                    event.ad.adPodInfo.adPosition - 1,
                    event.ad.duration.toInt(),
                    watchManager.currentPlayable,
                    watchId
                )
            }
            AdEvent.AdEventType.SKIPPED -> {
                Logger.debug(AdTrackerLogTag.tag, "AdEvent: ${event.type.name}")
                trackingHelper.track(
                    null,
                    null,
                    Tracking.Action.ADVERTISING,
                    Tracking.Event.SKIP,
                    buildCsId(startedAdCount)
                )
            }
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED,
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                Logger.debug(AdTrackerLogTag.tag, "AdEvent: ${event.type.name}")
            }
            AdEvent.AdEventType.LOG -> {
                // LOG events carry their details in adData. A missing errorCode or errorMessage
                // key prints as null in the message.
                val adData = event.adData
                val errorMessage =
                    "Ads: Code: ${adData["errorCode"]}, message: ${adData["errorMessage"]}"
                Logger.debug(AdTrackerLogTag.tag, errorMessage)
            }
            AdEvent.AdEventType.CLICKED,
            AdEvent.AdEventType.FIRST_QUARTILE,
            AdEvent.AdEventType.MIDPOINT,
            AdEvent.AdEventType.THIRD_QUARTILE -> {
                Logger.debug(AdTrackerLogTag.tag, "AdEvent: ${event.type.name}")
            }
            AdEvent.AdEventType.LOADED -> {
                Logger.debug(AdTrackerLogTag.tag, "AdEvent: ${event.type.name}")
                // The pod's maxDuration and totalAds feed the pod-info report. reportAdPodInfo
                // suppresses repeats for the same ad id and placement.
                reportAdPodInfo(
                    watchManager.currentPlayable,
                    watchId,
                    event.ad.adPodInfo.maxDuration,
                    event.ad.adPodInfo.totalAds,
                    null
                )
            }
            else -> {
            }
        }
    }

    /**
     * Registers this instance on each newly loaded ads manager, which is how onAdEvent starts
     * receiving events. A null manager is skipped.
     */
    override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
        val adsManager = adsManagerLoadedEvent.adsManager
        if (adsManager != null) {
            adsManager.addAdEventListener(this)
        }
    }
}
