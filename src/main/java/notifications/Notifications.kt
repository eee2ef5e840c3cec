/*
 * Configures Braze for the app's push notifications so that Braze itself opens the deep link of a
 * tapped notification.
 */
package notifications

import android.content.Context
import com.braze.Braze
import com.braze.configuration.BrazeConfig

/**
 * The app's push notifications, sent through Braze: opening one follows its deep link.
 */
class Notifications(private val context: Context) {
    fun initialize() {
        Braze.configure(context, BrazeConfig.Builder().setHandlePushDeepLinksAutomatically(true).build())
    }
}
