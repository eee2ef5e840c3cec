/*
 * Reads the advertising ID from the device's secure settings and returns it as a Single through
 * TokenRequester. The settings are read inside Single.create, so the read runs again on each
 * subscription, on whatever scheduler the caller picks.
 */
package advertising

import android.content.Context
import android.provider.Settings
import app.common.Logger
import com.lanvonex.core.system.advertisingid.AdvertisingIdNotFoundError
import io.reactivex.Single
import io.reactivex.SingleEmitter

class AmazonAdvertisingIdProvider(private val context: Context) : TokenRequester {

    private fun emitAmazonAdvertisingId(emitter: SingleEmitter<String>) {
        try {
            val contentResolver = context.contentResolver
            // When limit_ad_tracking is non-zero, an empty string is emitted instead of the ID. If
            // the setting does not exist, getInt throws SettingNotFoundException and the
            // subscriber gets AdvertisingIdNotFoundError.
            val isLATEnabled = Settings.Secure.getInt(contentResolver, "limit_ad_tracking") != 0
            emitter.onSuccess(
                if (isLATEnabled) "" else Settings.Secure.getString(contentResolver, "advertising_id")
            )
        } catch (exception: Settings.SettingNotFoundException) {
            Logger.error("AmazonAdvertisingId", "", exception)
            emitter.onError(AdvertisingIdNotFoundError("Could not get advertising ID from Amazon device"))
        }
    }

    override fun getAdvertisingId(): Single<String> {
        return Single.create { emitAmazonAdvertisingId(it) }
    }
}
