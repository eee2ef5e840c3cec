package ui.fragments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.core.ids.ViewIds
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.exoplayer2.C
import com.lanvonex.core.player.LanvonexPlayerControl
import com.lanvonex.mobile.MainActivity
import com.lanvonex.mobile.components.mediaplayer.PlayerControlView
import com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import testing.BackendStandIn
import testing.openChannelList
import testing.pickChannel
import testing.binding
import testing.idleUntil

/** The controls' media button opens the sheet of the stream's tracks, and a pick selects one. */
@RunWith(RobolectricTestRunner::class)
class MediaTracksJobTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /**
     * Controllers launched by a test, paused and stopped in stop().
     */
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun start() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // Signs in before each test, ahead of building the activity.
        backend.signIn("anna@example.org", "anna-pass-1")
        testing.addAacDecoder()
    }

    @After
    fun stop() {
        testing.releasePlayer()
        // Pauses and stops each launched screen in launch order, between releasing the player and
        // releasing WorkManager.
        launched.forEach { it.pause().stop() }
        testing.releaseWorkManager()
    }

    /** The titles in a list of the sheet, laid out as shown. */
    private fun rows(sheet: MediaBottomSheetDialog, list: Int): List<RadioButton> =
        sheet.requireView().findViewById<RecyclerView>(list).run {
            // Rows are read from the list's child views, which exist only after layout. The list
            // is therefore measured with unspecified specs (0 is MeasureSpec.UNSPECIFIED) and laid
            // out in a 1000 by 1000 box.
            measure(0, 0)
            layout(0, 0, 1000, 1000)
            (0 until childCount).map { getChildAt(it).findViewById(ViewIds.media_radio_button) }
        }

    @Test
    fun theSheetListsTheStreamsSoundAndSubtitlesAndAPickedSubtitleOrSoundBecomesThePlayersOwn() {
        // setup() takes the activity through create, start and resume to visible. The controller
        // is recorded so stop() can shut it down.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it }.get()
        activity.openChannelList()
        activity.pickChannel(0)

        // The player is the app's own control, looked up in its graph by provider name.
        val player = binding<LanvonexPlayerControl>("lanvonexPlayerControlProvider")
        idleUntil { player.getTracks(C.TRACK_TYPE_TEXT).size == 2 }
        // Two text tracks are loaded, but none is enabled yet: indexOfFirst returns -1 when no
        // track matches.
        assertEquals(-1, player.getTracks(C.TRACK_TYPE_TEXT).indexOfFirst { it.isEnabled })

        // The controls show a playing stream title-only: a tap on the picture opens their buttons.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // Finds the one PlayerControlView under the content container (single throws if there is
        // none or several). Returns its shown media-tracks button, or null while the controls are
        // closed.
        fun mediaButton() = views(activity.findViewById(R.id.content_container)).filterIsInstance<PlayerControlView>().single().let(::views)
            .singleOrNull { it is Button && it.isShown && it.text == activity.getString(R.string.player_media_tracks) }
        fun openSheet(): MediaBottomSheetDialog {
            // The picture is tapped only when the button is not shown, since a tap while the
            // controls are open would close them.
            if (mediaButton() == null) activity.findViewById<View>(R.id.video_view).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            mediaButton()!!.performClick()
            // Waits until a sheet fragment is added and has its view, so requireView() in rows()
            // does not throw.
            idleUntil { activity.supportFragmentManager.fragments.any { it is MediaBottomSheetDialog && it.isAdded && it.view != null } }
            return activity.supportFragmentManager.fragments.filterIsInstance<MediaBottomSheetDialog>().single()
        }
        val sheet = openSheet()
        // The audio rows list German then English, and only the first row starts checked.
        assertEquals(listOf("German", "English"), rows(sheet, ViewIds.audio_tracks_list).map { it.text.toString() })
        assertEquals(listOf(true, false), rows(sheet, ViewIds.audio_tracks_list).map { it.isChecked })
        val subtitles = rows(sheet, ViewIds.subtitle_tracks_list)
        assertEquals(listOf("German", "English"), subtitles.map { it.text.toString() })

        // Row 1 is English, so the enabled text track must become index 1.
        subtitles[1].performClick()
        idleUntil { player.getTracks(C.TRACK_TYPE_TEXT).indexOfFirst { it.isEnabled } == 1 }
        assertEquals(1, player.getTracks(C.TRACK_TYPE_TEXT).indexOfFirst { it.isEnabled })
        // The pick also dismisses the sheet.
        idleUntil { !sheet.isAdded }
        assertFalse(sheet.isAdded)
        // The pick sends a tracking event whose subtitle_option field holds the picked label as a
        // one-item list.
        idleUntil { backend.server.store().trackingEvents().any { it.kind == "SUBTITLE_CHANGE" } }
        assertEquals(listOf("English"), backend.server.store().trackingEvents().single { it.kind == "SUBTITLE_CHANGE" }.fields["subtitle_option"])

        // English sound picked instead of German becomes the player's, and stays so.
        rows(openSheet(), ViewIds.audio_tracks_list)[1].performClick()
        // True while the second audio track, English, is the enabled one.
        fun english() = player.getTracks(C.TRACK_TYPE_AUDIO).indexOfFirst { it.isEnabled } == 1
        idleUntil { english() }
        // Thirty rounds of draining the looper, with 10 ms of real sleep between them, give later
        // posted work the chance to switch the sound back before english() is checked again.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(english())
    }
}
