package com.lanvonex.mobile.components.bottomsheet

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ids.ViewIds
import app.mediatrack.model.MediaTrackItem
import com.lanvonex.mobile.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaBottomSheetDialogTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSheetOpensOverTheMainScreenWithItsPresenterShowsTheTracksAndCloses() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = MediaBottomSheetDialog()
        val sheet: MediaBottomSheetView = MediaBottomSheetDialogView(dialog, activity.supportFragmentManager)
        sheet.bindPresenter(MediaBottomSheetPresenter())
        sheet.show()
        idle()
        assertTrue(dialog.isAdded && dialog.requireDialog().isShowing)

        val picked = mutableListOf<Int>()
        sheet.showAudioTracks(listOf(MediaTrackItem("1", "Deutsch", true), MediaTrackItem("2", "English", false))) { picked += it }
        sheet.setSubtitleVisible(false)
        idle()
        val list = dialog.requireView().findViewById<RecyclerView>(ViewIds.audio_tracks_list)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val second = list.getChildAt(1).findViewById<RadioButton>(ViewIds.media_radio_button)
        assertEquals("English", second.text)
        second.performClick()
        assertEquals(listOf(1), picked)
        assertEquals(View.GONE, dialog.requireView().findViewById<TextView>(ViewIds.subtitle_title).visibility)

        sheet.dismiss()
        idle()
        assertFalse(dialog.isAdded)
    }
}
