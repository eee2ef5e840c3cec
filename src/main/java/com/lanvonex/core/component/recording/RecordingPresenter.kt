/*
 * Contract for a player screen's recording part. It is given a screen name for tracking and the
 * programme whose recording it shows; V appears in no member.
 */
package com.lanvonex.core.component.recording

import com.lanvonex.core.model.ProgramBaseInfo

/**
 * The recording part of a player screen: what it shows of the programme's recording and the
 * screen it tracks.
 */
interface RecordingPresenter<V> {
    fun trackScreen(screenName: String)

    fun showRecordingInfo(programBaseInfo: ProgramBaseInfo)
}
