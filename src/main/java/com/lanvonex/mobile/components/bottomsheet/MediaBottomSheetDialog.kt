/*
 * Bottom-sheet dialog fragment that inflates the media track layout and keeps the presenter given
 * through attachPresenter. When its view is created it calls attachView on that presenter with
 * null, so attachPresenter must run before onViewCreated; otherwise the presenter is still null
 * and the call is skipped.
 */
package com.lanvonex.mobile.components.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import mvp.BaseView
import app.core.ids.LayoutIds
import ui.PresenterLifecycle

class MediaBottomSheetDialog : BottomSheetDialogFragment(),
        BaseView {

    private var presenter: PresenterLifecycle? = null

    override fun attachPresenter(presenterLifecycle: PresenterLifecycle) {
        this.presenter = presenterLifecycle
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.media_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.attachView(null)
    }
}
