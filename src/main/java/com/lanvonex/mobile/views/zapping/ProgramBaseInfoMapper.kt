package com.lanvonex.mobile.views.zapping

import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo

/**
 * The title a zapping page shows for its programme: a programme's or a recording's own title.
 */
class ProgramBaseInfoMapper {
    fun toTitle(programBaseInfo: ProgramBaseInfo): String? = when (programBaseInfo) {
        is ProgramInfo -> programBaseInfo.title
        is RecordingInfo -> programBaseInfo.title
        else -> null
    }
}
