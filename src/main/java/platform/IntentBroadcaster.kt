/*
 * Broadcasts go through LocalBroadcastManager, so only receivers registered with it in this
 * process receive them.
 */
package platform

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Sends the app's broadcasts within the app.
 */
class IntentBroadcaster(private val context: Context) {
    fun send(intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
