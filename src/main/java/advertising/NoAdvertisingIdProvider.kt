/*
 * Implements TokenRequester with a Single that fails at once with AdvertisingIdNotFoundError for
 * every subscriber.
 */
package advertising

import com.lanvonex.core.system.advertisingid.AdvertisingIdNotFoundError
import io.reactivex.Single

class NoAdvertisingIdProvider : TokenRequester {
    override fun getAdvertisingId(): Single<String> {
        return Single.error(AdvertisingIdNotFoundError("Could not get advertising ID"))
    }
}
