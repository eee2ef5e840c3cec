/*
 * Declares Retrofit calls for the backend's channel groups and favourites, with their Gson bodies.
 * FavoriteStore keeps favorites as the last list that was loaded or saved. load sets it only when
 * the fetch succeeds. saveFavorites sets it at once and then posts the list.
 */
package com.lanvonex.core.service

import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The backend's channel groups and the user's favourite channels.
 */
interface ZapiService {
    @GET("channel_groups")
    fun getChannelGroups(): Single<ChannelGroupsResponse>

    @GET("favorites")
    fun getFavorites(): Single<FavoritesResponse>

    /** Saves the favourites in this order, as comma-separated cids. */
    @FormUrlEncoded
    @POST("favorites")
    fun saveFavorites(@Field("cids") cids: String): Completable

    class ChannelGroupsResponse(@SerializedName("channel_groups") val channelGroups: List<ChannelGroupResponse> = emptyList())

    class ChannelGroupResponse(val name: String = "", val cids: List<String> = emptyList())

    class FavoritesResponse(val favorites: List<String> = emptyList())

    /**
     * The user's favourite channels, in the user's order: kept as last loaded or saved, and saved
     * on the backend.
     */
    class FavoriteStore(private val service: ZapiService) {
        /**
         * Volatile, so a list set on one thread is seen by readers on other threads.
         */
        @Volatile
        var favorites: List<String> = emptyList()
            private set

        /**
         * An error skips doOnSuccess, so the previously kept list stays.
         */
        fun load(): Single<List<String>> =
            service.getFavorites().map { it.favorites }.doOnSuccess { favorites = it }

        fun saveFavorites(cids: List<String>) {
            // A copy, so later changes to the caller's list do not reach the store.
            favorites = ArrayList(cids)
            // Sent without waiting for the reply. onErrorComplete swallows a failure, so the kept
            // list can differ from the backend's. For example, ["a", "b"] goes as "a,b".
            service.saveFavorites(cids.joinToString(",")).onErrorComplete().subscribe()
        }
    }
}
