/*
 * A generic action arrives with its tracking object. Program clicks and recording requests take a
 * ProgramTeaser, and a recording request also takes the recording's current view state.
 */
package teaser

import bf.TeaserAction
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.tracking.Tracking
import teasers.ProgramTeaser

/**
 * Told what a teaser asks for: its action, a click on a program teaser, or a recording of it.
 */
interface TeaserActionListener {
    fun onTeaserAction(teaserAction: TeaserAction, trackingReferenceLabel: Tracking.TrackingObject)

    fun onProgramTeaserClick(programTeaser: ProgramTeaser)

    fun onRecordingRequested(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState)
}
