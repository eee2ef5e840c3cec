package testing

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.einsundeinstv.player.R
import org.robolectric.Shadows.shadowOf

private fun shown(view: View): List<TextView> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts shown in the main screen's content. */
fun Activity.texts() = shown(findViewById(R.id.content_container)).map { it.text.toString() }

/** Clicks the shown text in the main screen's content, once it shows. */
fun Activity.click(text: String) {
    idleUntil { text in texts() }
    shown(findViewById(R.id.content_container)).first { it.text.toString() == text }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
