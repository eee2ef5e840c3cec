package com.lanvonex.mobile.components.bottomsheet

import android.os.Looper
import com.lanvonex.mobile.MainActivity
import mvp.BaseView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.PresenterLifecycle

@RunWith(RobolectricTestRunner::class)
class MediaBottomSheetDialogTest {

    @Test
    fun theSheetOpensOverTheMainScreenWithItsPresenterAttachedAndCloses() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val attached = mutableListOf<BaseView?>()
        val dialog = MediaBottomSheetDialog()
        dialog.attachPresenter(object : PresenterLifecycle {
            override fun attachView(view: BaseView?) {
                attached += view
            }
        })

        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isAdded && dialog.requireDialog().isShowing)
        assertTrue(attached == listOf<BaseView?>(null))

        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}
