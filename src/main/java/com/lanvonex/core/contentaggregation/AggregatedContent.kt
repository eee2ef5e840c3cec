/*
 * Wraps a VOD movie, a VOD episode or an external item together with whether it can be played now.
 * Each subclass passes its availability up, and the base class only stores it.
 */
package com.lanvonex.core.contentaggregation

import com.lanvonex.core.component.external.ExternalContent
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodEpisode
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus

/**
 * Content connected to a programme, with whether it can be watched now.
 */
abstract class AggregatedContent(val availability: Availability) {

    sealed class Availability {
        /** Watchable under the given term. */
        class Available(val term: Term) : Availability()
        /**
         * A single object, so callers test for it with is or equality rather than comparing new
         * instances.
         */
        object Unavailable : Availability()
    }
}

class AggregatedVodMovie(val vodMovie: VodMovie, val vodStatus: VodStatus, availability: Availability) :
    AggregatedContent(availability)

class AggregatedVodEpisode(val vodEpisode: VodEpisode, val vodStatus: VodStatus, availability: Availability) :
    AggregatedContent(availability)

class AggregatedExternalContent(val externalContent: ExternalContent, availability: Availability) :
    AggregatedContent(availability)
