/*
 * Builds VodSeasonPresenter from real collaborators around a mocked VodService and view. An
 * unconfined dispatcher runs coroutine work on the calling thread, and a replaying shared flow
 * records PIN requests. orderRefused drives a whole order: attach the view, load an empty episode
 * list for the series, bind one episode with its EST offer, place the order and run the main
 * looper. The first two tests compare a PIN-required refusal with another refusal code. The last
 * test checks season lookup by episode id.
 */
package com.lanvonex.core.component.hub.vod.series.season

import android.os.Looper
import app.vod.seasons.EpisodeSeasonsParams
import app.vod.seasons.SeasonForEpisodeResolver
import capabilities.Quality
import com.google.gson.Gson
import com.lanvonex.core.component.hub.vod.orderflow.AcceptTermsUseCase
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderUseCase
import com.lanvonex.core.component.hub.vod.series.details.ContentOrderFactory
import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.core.component.hub.vod.status.VodStatusRepository
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.TermsCatalog
import com.lanvonex.core.model.VodEpisode
import com.lanvonex.core.model.VodOrderResponse
import com.lanvonex.core.model.VodType
import com.lanvonex.core.pin.PinRepository
import com.lanvonex.core.service.VodService
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.pin.data.PinException
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import network.ZapiErrorMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.anyBoolean
import org.mockito.ArgumentMatchers.anyString
import org.mockito.Mockito.mock
import org.mockito.Mockito.never
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pin.PinType

@RunWith(RobolectricTestRunner::class)
class VodSeasonPresenterTest {
    private val service = mock(VodService::class.java)
    private val view = mock(VodSeasonView::class.java)
    /**
     * replay = 1 keeps the last emitted PinException, so a test can read it from replayCache after
     * the presenter has finished, even though nothing collects the flow.
     */
    private val pinRequests = MutableSharedFlow<PinException>(replay = 1)
    private val statuses = VodStatusRepository(service)
    private val presenter = VodSeasonPresenter(
        EpisodeViewStateRepository(statuses), statuses, ContentOrderFactory(), OrderUseCase(service), AcceptTermsUseCase(),
        ZapiErrorMapper(Gson()), SeasonForEpisodeResolver(), pinRequests, { PinRepository() }, Dispatchers.Unconfined
    )
    private val series = VodSeriesDetailsViewState("vs-1", "Lighthouse Keepers", null, null, null, null, emptyList(), null, null, false, false)
    /**
     * The offer and the chosen option share the id "e201-fhd", price "1.99", EST and FHD, so the
     * option placed is the one listed for episode e201.
     */
    private val terms = listOf(TermsCatalog(VodType.EST, listOf(Term("e201-est", "e201-fhd", "1.99", Quality.FHD, true))))
    private val option = OrderOptionViewState("e201-fhd", "1.99", VodType.EST, Quality.FHD, true)

    /** Orders the episode under its offer; the backend refuses with the code. */
    private fun orderRefused(code: Int) {
        // Every order call fails with a ZapiException that carries the given code. All other
        // fields are the same in both tests, so only the code decides which path the presenter
        // takes.
        `when`(service.order(anyString(), anyString(), any(), anyBoolean(), any()))
            .thenReturn(Single.error<VodOrderResponse>(ZapiException(code, false, "refused", null, 403)))
        presenter.attachView(view)
        presenter.loadEpisodes(emptyList(), series, null)
        presenter.bindSeriesState(VodEpisodeViewStateItem2("e201", "New Keeper", 1, terms))
        presenter.placeOrder(option)
        // Runs the work queued on the main looper, so the presenter's results reach the mocked
        // view before the tests verify it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anOrderThatNeedsThePinAsksForItForThePurchase() {
        orderRefused(ZapiException.PIN_REQUIRED)

        // The details carry the series title, not the episode title "New Keeper", along with the
        // quality as the text "FHD", the price and the type.
        verify(view).showOrderDetails("Lighthouse Keepers", "FHD", "1.99", VodType.EST)
        // single() also proves that exactly one PIN request was emitted, and its type marks it as
        // a purchase PIN.
        assertEquals(PinType.PURCHASE, pinRequests.replayCache.single().type)
        verify(view, never()).showError(option)
    }

    @Test
    fun anOrderLeftUnpaidShowsItFailed() {
        // With a code other than PIN_REQUIRED, the view shows the error for the option and no PIN
        // request reaches the flow.
        orderRefused(322)

        verify(view).showError(option)
        assertEquals(0, pinRequests.replayCache.size)
    }

    @Test
    fun theSeasonOfAnEpisodeIsTheOneListingIt() {
        fun episode(id: String) = VodEpisode(id, id, null, null, 40, 1, 1)
        // Season s2 has a null episode list, so the lookup must get past it. e301 is listed only
        // in s3.
        val seasons = listOf(VodSeasonViewState("s1", 1, listOf(episode("e101"))), VodSeasonViewState("s2", 2, null), VodSeasonViewState("s3", 3, listOf(episode("e301"))))
        val resolver = SeasonForEpisodeResolver()

        assertEquals("s3", resolver.findSeasonIdForEpisode(EpisodeSeasonsParams("e301", seasons)))
        // An id that no season lists gives the empty string, not null.
        assertEquals("", resolver.findSeasonIdForEpisode(EpisodeSeasonsParams("e999", seasons)))
    }
}
