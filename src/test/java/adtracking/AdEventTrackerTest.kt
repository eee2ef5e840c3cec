/*
 * Checks that an ad break the player loads is written to the tracker's event database only after
 * the tracker's settings are enabled, and that the stored row holds the break's type and its
 * programme as JSON.
 */
package adtracking

import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.player.StartedApp
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.BackendStandIn

/** The ad event store keeps the ad events of the app's ad tracker. */
@RunWith(RobolectricTestRunner::class)
class AdEventTrackerTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /** The app's config leaves ad tracking off (its entry is disabled); the test turns it on as the config would. */
    @Test
    fun theAdBreakThePlayerLoadsIsStoredAndReadBackOnlyWhileAdTrackingIsOn() {
        val app = StartedApp()
        val player = app.player()
        val tracker = app.binding<AdEventTracker>("adEventTrackerProvider")
        val queries = tracker.database.eventQueries
        player.loadAdditionalAds(backend.server.baseUrl() + "ads/break", 0, ProgramInfo(5001, "news24"))
        assertEquals(0L, queries.getEventCount().executeAsOne())

        tracker.settings.isEnabled = true
        player.loadAdditionalAds(backend.server.baseUrl() + "ads/break", 0, ProgramInfo(5001, "news24"))

        val stored = queries.getEventsBetween(0, 10).executeAsList().single()
        assertEquals("AD_BREAK", stored.type)
        // The programme id 5001 is stored as the JSON string "5001", next to the channel as cid.
        assertEquals("""{"program_id":"5001","cid":"news24"}""", stored.params)
    }
}
