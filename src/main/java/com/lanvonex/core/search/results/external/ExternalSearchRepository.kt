/*
 * Searches external content for a query and converts the results into teaser search results. The
 * feature flag and the session ID are both checked before any request is made. Each returned item
 * that carries content is then passed to the factory for conversion.
 */
package com.lanvonex.core.search.results.external

import bf.TeaserSearchResult
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import evsano.EvsaNoManager
import app.core.ids.ExtendedAppConfig
import io.reactivex.Single

class ExternalSearchRepository(
    private val variant: ExtendedAppConfig,
    private val zapiInterface: ServiceHeaderProvider,
    private val evsaNoManager: EvsaNoManager,
    private val externalContentSearchResultFactory: ExternalSearchResultFactory
) {
    fun search(query: String): Single<List<TeaserSearchResult>> {
        if (!variant.isExternalContentEnabled) {
            return Single.just(listOf())
        }
        // Missing session info and a missing session ID both collapse to an empty string, so the
        // blank check below catches either case.
        val sessionId = evsaNoManager.getSessionInfo()?.sessionId ?: ""
        if (sessionId.isBlank()) {
            return Single.error(Throwable("No session to request external content"))
        }
        return zapiInterface.searchExternal(sessionId, query)
            .map { response ->
                response.results!!.mapNotNull {
                    if (it.content == null) null
                    else externalContentSearchResultFactory.toViewState(it.content)
                }
            }
    }
}
