package com.lanvonex.core.component.recording

import app.util.ProgramFilter
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.lpvr.localrecording.LocalRecordingManager
import sessionmanager.ZSessionManager

/**
 * Makes the recording state of a programme for the screens.
 */
class RecordingViewStateProvider(
    private val sessionManager: ZSessionManager,
    private val programFilter: ProgramFilter,
    private val localRecordingManager: LocalRecordingManager,
    private val recordingListener: RecordingListener
) {
    /** The programme counts as recorded when the user has a recording of it. */
    fun createViewState(program: ProgramBaseInfo, channel: Channel?, recording: RecordingInfo?, seriesId: String?,
                        isReplay: Boolean, isLocal: Boolean): RecordingViewState = RecordingViewState(recording != null)
}
