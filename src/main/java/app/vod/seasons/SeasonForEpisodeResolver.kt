/*
 * Returns the id of the first season listing the episode. A null episode list counts as no match,
 * and no match gives an empty id.
 */
package app.vod.seasons

class SeasonForEpisodeResolver {

    fun findSeasonIdForEpisode(params: EpisodeSeasonsParams): String {
        return params.seasons
            .firstOrNull { season ->
                season.episodes?.any { it.id == params.episodeId } ?: false
            }
            ?.id ?: ""
    }
}
