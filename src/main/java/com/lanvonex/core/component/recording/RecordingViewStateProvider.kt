package com.lanvonex.core.component.recording

import app.util.ProgramFilter
import com.lanvonex.core.lpvr.localrecording.LocalRecordingManager
import sessionmanager.ZSessionManager

/**
 * Makes the recording state of a programme for the screens; its callers (the guide, the
 * recording search) ask for view states of a type that is not in the app yet.
 */
class RecordingViewStateProvider(
    private val sessionManager: ZSessionManager,
    private val programFilter: ProgramFilter,
    private val localRecordingManager: LocalRecordingManager,
    private val recordingListener: RecordingListener
)
