/*
 * Checks that SearchPresenter, given a query of only whitespace, returns false and tells its view
 * to clear the results. It must not touch the external, recordings or VOD sources. All
 * collaborators are Mockito mocks, so verifyNoInteractions proves that no search request was
 * started.
 */
package search

import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.search.SearchPresenter
import com.lanvonex.core.search.SearchView
import com.lanvonex.core.search.results.external.ExternalSearchRepository
import com.lanvonex.core.search.results.recordings.RecordingSearchRepository
import org.junit.Assert.assertFalse
import org.junit.Test
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.verifyNoInteractions

class SearchPresenterTest {
    @Test
    fun aBlankQueryClearsTheResultsWithoutSearching() {
        val repository = mock(ExternalSearchRepository::class.java)
        val view = mock(SearchView::class.java)
        val recordings = mock(RecordingSearchRepository::class.java)
        val vod = mock(HubService::class.java)
        val presenter = SearchPresenter(repository, recordings, vod).apply { attach(view) }

        assertFalse(presenter.search("  "))

        verify(view).clearResults()
        verifyNoInteractions(repository, recordings, vod)
    }
}
