/*
 * Picks the title by the info's concrete type; anything other than a programme, or a recording for
 * toTitle, gives null.
 */
package com.lanvonex.mobile.views.zapping

import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo

/**
 * The text a zapping page shows for its programme: a programme's or a recording's own title
 * (the full cast controller's pages), or the title with the episode's (the player's pager).
 */
class ProgramBaseInfoMapper {
    fun toTitle(programBaseInfo: ProgramBaseInfo): String? = when (programBaseInfo) {
        is ProgramInfo -> programBaseInfo.title
        is RecordingInfo -> programBaseInfo.title
        else -> null
    }

    fun toPageTitle(programBaseInfo: ProgramBaseInfo?): String? {
        val program = programBaseInfo as? ProgramInfo ?: return null
        val episode = program.episodeTitle
        // E.g. title News with episode Part 2 gives "News - Part 2"; a null or empty episode gives
        // only News.
        return if (episode.isNullOrEmpty()) program.title else "${program.title} - $episode"
    }
}
