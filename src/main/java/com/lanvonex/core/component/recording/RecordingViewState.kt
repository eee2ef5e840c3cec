/*
 * Holds one immutable recorded flag. The nested enum lists the two bottom sheet actions, and the
 * class itself does not tie either action to the flag.
 */
package com.lanvonex.core.component.recording

/**
 * The recording state of a program as a teaser shows it, and the actions its bottom sheet offers.
 */
class RecordingViewState(val recorded: Boolean) {

    /** An entry of a program's bottom sheet. */
    enum class BottomSheetAction {
        RECORD,
        DELETE_RECORDING
    }
}
