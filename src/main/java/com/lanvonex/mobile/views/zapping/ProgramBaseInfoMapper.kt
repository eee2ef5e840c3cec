package com.lanvonex.mobile.views.zapping

import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo

/** The text a zapping page shows for a programme: its title, and the episode's when it has one. */
class ProgramBaseInfoMapper {
    fun toPageTitle(programBaseInfo: ProgramBaseInfo?): String? {
        val program = programBaseInfo as? ProgramInfo ?: return null
        val episode = program.episodeTitle
        return if (episode.isNullOrEmpty()) program.title else "${program.title} - $episode"
    }
}
