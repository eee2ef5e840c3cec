/*
 * A view contract whose only call hands the view its presenter's lifecycle.
 */
package mvp

import ui.PresenterLifecycle

/**
 * A view that is handed the presenter driving it.
 */
interface BaseView {
    fun attachPresenter(presenterLifecycle: PresenterLifecycle)
}
