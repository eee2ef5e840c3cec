/*
 * Drives FilterAndSortPresenter against a local backend server and checks that the filters it
 * records change the items of a page requested with them. The presenter gets a mocked view and the
 * options of an unfiltered first page. selectFilter then updates options.activeFilters, which the
 * test passes straight to the repository together with a sort parameter.
 */
package mellavel

import backend.BackendServer
import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionRepository
import json.GsonProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.mockito.Mockito.mock
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FilterAndSortTest {
    private val server = BackendServer.start(0)
    private val repository = TeaserCollectionRepository(
        Retrofit.Builder()
            .baseUrl(server.baseUrl())
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(HubService::class.java)
    )

    @After
    fun stopServer() = server.stop()

    private fun ids(filters: SelectedFilters, sort: String?) =
        repository.getPage("films-all", 0, filters, sort).blockingGet().teasers.map { it.id }

    @Test
    fun chosenFiltersAndOrderChangeTheCollectionsItems() {
        val presenter = FilterAndSortPresenter()
        presenter.attach(mock(FilterAndSortPresenter.FilterAndSortView::class.java))
        val options = repository.getPage("films-all", 0, SelectedFilters(), null).blockingGet().options
        presenter.updateOptions(options)
        // The genre values come back in the order the server lists them, which is not
        // alphabetical.
        assertEquals(listOf("drama", "documentary", "comedy"), options.filters.filter { it.param == "genre" }.map { it.value })

        presenter.selectFilter("genre", "drama", true)
        presenter.selectFilter("genre", "documentary", true)
        // With two genres chosen, four items come back under newest order; dropping drama and
        // adding a year then narrows the page to a single item under title order.
        assertEquals(listOf("vod-304", "vod-301", "vod-302", "vod-303"), ids(options.activeFilters, "newest"))

        presenter.selectFilter("genre", "drama", false)
        presenter.selectFilter("year", "2019", true)
        assertEquals(listOf("vod-302"), ids(options.activeFilters, "title"))
    }
}
