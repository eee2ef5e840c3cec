package mvp

/**
 * A presenter that drives one attached view at a time; with no view attached, [view] is null.
 */
abstract class BasePresenter<V> {

    var view: V? = null
        private set

    open fun attach(view: V) {
        this.view = view
    }

    open fun detach() {
        view = null
    }
}
