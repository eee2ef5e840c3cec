/*
 * Teaser is open so that ProgramTeaser and EditorialPageTeaser can fix its type as program or
 * editorial_page. For those two, action gives TeaserActionNone, because only the exact types
 * vod_movie and vod_series map to actions. from copies a TeaserResponse's id, type, title and cid
 * without checks.
 */
package teasers

import bf.TeaserAction
import bf.VodMovieTeaserAction
import bf.VodSeriesTeaserAction
import bf.TeaserActionNone
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.service.response.TeaserResponse

/**
 * One teaser of a hub lane or collection: what it points at (id and type, e.g. "vod_movie",
 * "vod_series") and its title.
 */
open class Teaser(val id: String, val type: String, val title: String, val cid: String? = null) {
    /** What a click on the teaser does: a movie teaser opens the movie, a VOD series teaser the series. */
    fun action(): TeaserAction = when (type) {
        "vod_movie" -> VodMovieTeaserAction(VodMovie(id))
        "vod_series" -> VodSeriesTeaserAction(id)
        else -> TeaserActionNone
    }

    companion object {
        @JvmStatic
        fun from(response: TeaserResponse): Teaser = Teaser(response.id, response.type, response.title, response.cid)
    }
}

/** A teaser of a program of the guide. */
class ProgramTeaser(id: String, title: String) : Teaser(id, "program", title)

/** A teaser that leads to an editorial page. */
class EditorialPageTeaser(id: String, title: String) : Teaser(id, "editorial_page", title)
