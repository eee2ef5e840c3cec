/*
 * Retrofit declarations of the two guide calls, resolved against the Retrofit base URL. Callers
 * read programs from the window call and program from the id call.
 */
package com.lanvonex.core.epg

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The backend's guide: the programmes of all channels that overlap a time window (seconds since
 * the epoch), and one programme by its id.
 */
interface EpgService {
    @GET("epg/{from}/{to}")
    fun getPrograms(@Path("from") fromSeconds: Long, @Path("to") toSeconds: Long): Single<EpgResponse>

    @GET("programs/{id}")
    fun getProgram(@Path("id") id: Long): Single<EpgResponse>
}
