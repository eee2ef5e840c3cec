/*
 * Declares, for Retrofit, the version 3 session read, which answers with one SessionDto.
 */
package sessionapi

import dto.SessionDto
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The backend's session calls, version 3.
 */
interface SessionV3Api {
    @GET("v3/session")
    fun getSession(): Single<SessionDto>
}
