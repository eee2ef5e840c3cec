/*
 * Turns a programme's connected contents into external items marked available or unavailable. The
 * mapping runs only when the Single is subscribed.
 */
package com.lanvonex.core.contentaggregation

import com.lanvonex.core.model.Term
import com.lanvonex.core.model.programinfo.ConnectedContent
import io.reactivex.Single

/**
 * Makes a programme's connected contents watchable content: content of another app or web site
 * is available wherever it has an app or an address to open.
 */
class ConnectedContentUseCase {

    fun getConnectedContent(connectedContents: List<ConnectedContent>): Single<List<AggregatedContent>> =
        Single.fromCallable {
            // Entries without external content are dropped, and order is kept. For A (url set), B
            // (no external content) and C (neither deeplink nor url), the result is A available,
            // then C unavailable. An empty input gives an empty list.
            connectedContents.mapNotNull { it.externalContent }.map { external ->
                val openable = external.deeplink != null || external.url != null
                AggregatedExternalContent(
                    external,
                    if (openable) AggregatedContent.Availability.Available(Term(null)) else AggregatedContent.Availability.Unavailable
                )
            }
        }
}
