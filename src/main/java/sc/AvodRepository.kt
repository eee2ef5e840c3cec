/*
 * A single backend call that passes the token to ZapiInterface.getAvodVideo; no scheduler is set
 * here, so the caller picks where it runs.
 */
package sc

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.service.retrofit.ZapiInterface
import io.reactivex.Single

/**
 * The videos of the ad-funded (AVOD) catalogue, from the backend.
 */
class AvodRepository(private val zapiInterface: ZapiInterface) {
    fun getAvodVideo(token: String): Single<AvodVideo> = zapiInterface.getAvodVideo(token)
}
