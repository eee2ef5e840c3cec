/*
 * Retrofit builds the implementation. Each method returns a Single that sends its GET when
 * subscribed, with paths relative to the base URL. Path parameters fill the braces, Query values
 * become URL parameters, and booleans are sent as true or false.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.service.response.HubPageResponse
import com.lanvonex.core.service.response.SearchVodResponse
import com.lanvonex.core.service.response.SeriesEpisodesResponse
import com.lanvonex.core.service.response.SeriesResponse
import com.lanvonex.core.service.response.TeaserCollectionResponse
import com.lanvonex.core.service.response.VodMovieResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The backend's hub calls: a hub page with its lanes, and a page of one collection with the
 * chosen filters (param to comma-separated values) and sort order, the movies and VOD series a
 * search finds, a VOD movie's details, and a
 * series of the guide (by number, on a channel) with its seasons and a season's episodes.
 */
interface HubService {
    @GET("hubs/{pageId}")
    fun getHubPage(@Path("pageId") pageId: String): Single<HubPageResponse>

    /**
     * A null sort is left out of the URL, and each filters entry becomes its own parameter.
     * Example: page 2, a null sort and a genre filter of a,b request page=2 and genre=a,b for that
     * collection.
     */
    @GET("hubs/collections/{collectionId}")
    fun getCollection(
        @Path("collectionId") collectionId: String,
        @Query("page") page: Int,
        @Query("sort") sort: String?,
        @QueryMap filters: Map<String, String>
    ): Single<TeaserCollectionResponse>

    @GET("search/vod")
    fun searchVod(@Query("query") query: String): Single<SearchVodResponse>

    @GET("vod/movies/{id}")
    fun getVodMovie(@Path("id") id: String): Single<VodMovieResponse>

    /**
     * The series number goes into the path, and the channel and the recordings-only flag into the
     * query; getSeriesSeason also puts the season number into the path.
     */
    @GET("series/{number}")
    fun getSeries(@Path("number") number: Int, @Query("cid") cid: String, @Query("recordings_only") recordingsOnly: Boolean): Single<SeriesResponse>

    @GET("series/{number}/seasons/{season}")
    fun getSeriesSeason(
        @Path("number") number: Int,
        @Path("season") season: Int,
        @Query("cid") cid: String,
        @Query("recordings_only") recordingsOnly: Boolean
    ): Single<SeriesEpisodesResponse>
}
