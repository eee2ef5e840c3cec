package app.pin

import io.reactivex.subjects.BehaviorSubject

/**
 * Manages the state of the PIN input process using a [BehaviorSubject].
 *
 */
class PinInputStateHolder {
    /**
     * Starts at InitialState, so value is never null and the getter's assertion holds.
     */
    private val stateSubject: BehaviorSubject<PinInputState> = BehaviorSubject.createDefault(InitialState)
    /**
     * Consecutive equal states are dropped for observers, but state still replays the latest.
     */
    val stateFlow = stateSubject.distinctUntilChanged()

    var state: PinInputState
        get() = stateSubject.value!!
        set(value) {
            stateSubject.onNext(value)
        }

    /**
     * Emits InitialState even if already current; distinctUntilChanged filters the repeat.
     */
    fun reset() {
        stateSubject.onNext(InitialState)
    }
}
