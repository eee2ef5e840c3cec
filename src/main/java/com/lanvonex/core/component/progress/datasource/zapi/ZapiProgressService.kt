/*
 * Retrofit declarations: GET progress returns all positions, and POST progress/{showId} sends one
 * position as a form field. A write therefore needs only the show id and the position.
 */
package com.lanvonex.core.component.progress.datasource.zapi

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The backend's watch positions of shows, in milliseconds.
 */
interface ZapiProgressService {
    @GET("progress")
    fun getProgress(): Single<ZapiProgressResponse>

    @FormUrlEncoded
    @POST("progress/{showId}")
    fun setProgress(@Path("showId") showId: Long, @Field("position") position: Long): Completable
}
