/*
 * Receives a sheet's choices: a program action with its data, or a chosen package name.
 * BottomSheetFragment calls only the program callback.
 */
package ch

import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.model.ProgramBottomSheetData

/**
 * Told which entry of a bottom sheet was chosen.
 */
interface BottomSheetListener {
    fun onProgramBottomSheetAction(
        bottomSheetActionItem: RecordingViewState.BottomSheetAction,
        programBottomSheetData: ProgramBottomSheetData
    )

    fun onPackageSelected(packageName: String)
}
