/*
 * Logs PIN input state transitions by class name only.
 */
package com.lanvonex.core.pin

import app.common.Logger
import app.pin.PinInputState

/**
 * Logs each change of the PIN input's state.
 */
class LogPinStateChangesUseCase {
    class Params(val currentState: PinInputState, val newState: PinInputState)

    operator fun invoke(params: Params) {
        /**
         * Equal states are not logged, so repeated updates leave no lines.
         */
        if (params.currentState != params.newState) {
            // Only the simple class names are logged, never the states' data.
            Logger.d(TAG, "${params.currentState.javaClass.simpleName} -> ${params.newState.javaClass.simpleName}")
        }
    }

    private companion object {
        const val TAG = "PinState"
    }
}
