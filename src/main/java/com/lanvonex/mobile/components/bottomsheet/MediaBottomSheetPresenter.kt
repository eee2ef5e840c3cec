package com.lanvonex.mobile.components.bottomsheet

import mvp.BaseView
import ui.PresenterLifecycle

/**
 * Drives the media bottom sheet: attached to the sheet's view, it hands itself to that view, which
 * reports back (with a null view) once its layout exists.
 */
class MediaBottomSheetPresenter : PresenterLifecycle {

    override fun attachView(view: BaseView?) {
        view?.attachPresenter(this)
    }
}
