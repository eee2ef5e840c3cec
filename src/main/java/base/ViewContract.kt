/*
 * Every method has an empty default body, so implementers override only the events they use.
 */
package base

/**
 * A presenter that follows its screen's life: the screen starts and stops it and tells it when
 * its view is active; each does nothing unless the presenter has something to do then.
 */
interface ViewContract {
    fun onStart() {}

    fun onStop() {}

    fun onViewActive() {}
}
