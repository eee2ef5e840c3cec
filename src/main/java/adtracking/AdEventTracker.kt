package adtracking

import android.content.Context
import com.lanvonex.ztracker.elvavia.ad.AdEventBuilder
import com.lanvonex.ztracker.elvavia.ad.AdEventHandler
import okhttp3.Interceptor

/**
 * The ad event tracker: its settings are built once from the given configuration; the payload
 * names the app's package where the configuration gives no app id.
 */
class AdEventTracker(context: Context, configure: (AdEventBuilder.AdEventData<Interceptor>) -> Unit) {
    val settings: AdEventBuilder.AdEventData<Interceptor> = AdEventBuilder.AdEventData<Interceptor>().also(configure)
    val payload: AdEventHandler.AdEventPayload = AdEventHandler.AdEventPayload().also {
        settings.payload(it)
        if (it.appId.isNullOrEmpty()) it.appId = context.packageName
    }
}
