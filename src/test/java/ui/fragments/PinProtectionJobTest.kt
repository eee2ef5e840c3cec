package ui.fragments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.core.model.watchintent.usecase.GetAvodWatchIntentParams
import com.lanvonex.core.model.watchintent.usecase.GetAvodWatchIntentUseCase
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.mobile.MainActivity
import com.lanvonex.mobile.views.YouthPinProtectionView
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import playable.AvodPlayable
import retrofit2.Retrofit
import sc.AvodRepository
import testing.BackendStandIn
import testing.binding
import testing.idleUntil
import testing.texts

/** Job 4 of the player: a youth-protected video asks for the PIN, which its watch sends to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PinProtectionJobTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    private var screen: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        screen?.pause()?.stop()
        testing.releaseWorkManager()
    }

    /** Types the PIN into the youth PIN view's four fields and submits it. */
    private fun enter(pinView: YouthPinProtectionView, pin: String) {
        fun fields(view: View): List<EditText> = when (view) {
            is EditText -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
            else -> emptyList()
        }
        fields(pinView).forEachIndexed { i, field -> field.setText(pin.substring(i, i + 1)) }
        (0 until pinView.childCount).map { pinView.getChildAt(it) }
            .first { it is android.widget.Button && it.text == pinView.context.getString(R.string.ok) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theRightPinPlaysAWrongOneCountsDownAndRepeatedWrongOnesBlock() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        backend.signIn("anna@example.org", "anna-pass-1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        val params = GetAvodWatchIntentUseCase(AvodRepository(binding<Retrofit>("retrofitProvider").create(ZapiInterface::class.java)))
            .execute(GetAvodWatchIntentParams("vod-306", -1L)).blockingGet()
        fun shown() = (activity.supportFragmentManager.findFragmentById(R.id.content_container) as? MainFragment)?.playable
        fun pinView() = activity.findViewById<YouthPinProtectionView>(R.id.youth_pin_protection_view)

        fun shows(text: String) {
            idleUntil { text in activity.texts() }
            assertTrue(text, text in activity.texts())
        }

        // Asked without a PIN, the stand-in answers that one is needed: the PIN input shows the tries.
        activity.onWatchIntentParams(params)
        shows("Wrong PIN, 3 tries left")
        assertTrue(pinView().isShown)
        enter(pinView(), "1111")
        shows("Wrong PIN, 2 tries left")
        shows("After more wrong entries the PIN input is blocked")

        // The right PIN goes with the watch again, and the video plays.
        enter(pinView(), "4321")
        idleUntil { shown() is AvodPlayable }
        assertFalse(pinView().isShown)
        // The graph's player (ExoStreamPlayer) is given the video's stream.
        val player = binding<Any>("lanvonexPlayerControlProvider")
        assertSame(shown(), player.javaClass.getDeclaredField("currentPlayable").apply { isAccessible = true }.get(player))
        assertTrue(shown()!!.streamUrl!!.startsWith(backend.server.baseUrl() + "streams/"))

        // Asked again, three wrong PINs in a row block the input.
        activity.onWatchIntentParams(params)
        shows("Wrong PIN, 3 tries left")
        enter(pinView(), "1111")
        shows("Wrong PIN, 2 tries left")
        enter(pinView(), "2222")
        shows("Wrong PIN, 1 tries left")
        enter(pinView(), "3333")
        shows("PIN input blocked")
        assertTrue(activity.texts().any { it == "Try again in 10:00" || it == "Try again in 09:59" })
    }
}
