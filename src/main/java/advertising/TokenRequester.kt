/*
 * Contract for getting an advertising ID asynchronously as a single-value RxJava stream.
 */
package advertising

import io.reactivex.Single

interface TokenRequester {
    fun getAdvertisingId(): Single<String>
}
