/*
 * Looks up the Google Play services advertising ID on a new thread and keeps the first non-null ID
 * in memory, so later calls return it without another lookup. Every failure reaches the subscriber
 * as the same AdvertisingIdNotFoundError, whether the ID is null or one of the three caught
 * exceptions is thrown.
 */
package advertising

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.lanvonex.core.system.advertisingid.AdvertisingIdNotFoundError
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import io.reactivex.Single
import io.reactivex.SingleEmitter

class GoogleAdvertisingIdProvider(private val context: Context) : TokenRequester {

    /**
     * Written on the background lookup thread in emitGoogleAdvertisingId and read in
     * getAdvertisingId. It stays null until a lookup returns an ID.
     */
    private var cachedAdvertisingId: String? = null

    private fun fetchGoogleAdvertisingId(): Single<String> {
        return Single
            .create<String> { emitGoogleAdvertisingId(it) }
            .subscribeOn(Schedulers.newThread())
    }

    private fun emitGoogleAdvertisingId(emitter: SingleEmitter<String>) {
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id?.let {
                cachedAdvertisingId = it
                emitter.onSuccess(it)
            } ?: emitter.onError(AdvertisingIdNotFoundError("Could not get advertising ID from Google Play services"))
        } catch (e: IOException) {
            emitter.onError(AdvertisingIdNotFoundError("Could not get advertising ID from Google Play services"))
        } catch (e: GooglePlayServicesRepairableException) {
            emitter.onError(AdvertisingIdNotFoundError("Could not get advertising ID from Google Play services"))
        } catch (e: GooglePlayServicesNotAvailableException) {
            emitter.onError(AdvertisingIdNotFoundError("Could not get advertising ID from Google Play services"))
        }
    }

    override fun getAdvertisingId(): Single<String> {
        // The cache is checked when this method is called, not at subscription. A Single obtained
        // before the first lookup finishes therefore still does its own lookup.
        return cachedAdvertisingId?.let { Single.just(it) } ?: fetchGoogleAdvertisingId()
    }
}
