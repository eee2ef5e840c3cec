/*
 * Callback only; the view parameter is nullable, so implementations must accept null.
 */
package ui

import mvp.BaseView

/**
 * A presenter as its view sees it: told when the view is attached (null once the view's layout
 * exists and it has nothing more to hand over).
 */
interface PresenterLifecycle {
    fun attachView(view: BaseView?)
}
