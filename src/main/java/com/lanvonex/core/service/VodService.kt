package com.lanvonex.core.service

import com.lanvonex.core.model.VodOrderResponse
import com.lanvonex.core.service.response.VodSeriesDetailsResponse
import com.lanvonex.core.service.response.VodStatusResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The backend's VOD calls: a series with its seasons and episodes, the signed-in user's order
 * status of a title, ordering a title under an offer, and the watchlist.
 */
interface VodService {
    @GET("vod/series/{id}")
    fun getSeries(@Path("id") id: String): Single<VodSeriesDetailsResponse>

    @GET("vod/status/{type}/{id}")
    fun getStatuses(@Path("type") type: String, @Path("id") id: String): Single<VodStatusResponse>

    @FormUrlEncoded
    @POST("vod/order")
    fun order(
        @Field("content_id") contentId: String,
        @Field("offer_id") offerId: String,
        @Field("pin") pin: String?,
        @Field("terms_accepted") termsAccepted: Boolean,
        @Field("campaign_token") campaignToken: String?
    ): Single<VodOrderResponse>

    @POST("watchlist/{type}/{id}")
    fun addToWatchlist(@Path("type") type: String, @Path("id") id: String): Completable

    @DELETE("watchlist/{type}/{id}")
    fun removeFromWatchlist(@Path("type") type: String, @Path("id") id: String): Completable
}
