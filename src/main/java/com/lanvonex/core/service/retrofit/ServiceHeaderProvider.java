/*
 * Retrofit interface for the app's core backend calls: playlist, recordings, purchases, watch
 * requests, ad places, external search and consents. The Single and Completable calls send nothing
 * until subscribed. The recording updates and the stop call return a plain Retrofit Call, which
 * the caller must execute or enqueue. Form-encoded posts send their fields as the request body.
 */
package com.lanvonex.core.service.retrofit;

import com.lanvonex.core.service.response.AdResponse;
import com.lanvonex.core.service.response.PlaylistResponse;
import com.lanvonex.core.service.response.RecordingResponse;
import com.lanvonex.core.service.response.WatchResponse;
import com.lanvonex.core.search.results.external.ExternalSearchResponse;
import com.lanvonex.network_util.response.ZapiSuccessResponse;

import billing.PurchaseInfo;
import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's backend API, as Retrofit calls it.
 */
public interface ServiceHeaderProvider {
    /** The ad place of a style; the stream URL, when given, goes into the ad's targeting. */
    @GET("ads/{style}")
    Single<AdResponse> getAdResponse(@Path("style") String style, @Query("stream_url") String streamUrl);

    /** Reports that the ads of the current stream were watched. */
    @POST("ads/complete")
    Completable completeAds();

    /**
     * Fetches the user's channels, recordings and recorded series in one body.
     */
    @GET("playlist")
    Single<PlaylistResponse> getPlaylist();

    /**
     * Loads one recording's details, with the numeric id in the path.
     */
    @GET("recordings/{id}")
    Single<RecordingResponse> getRecording(@Path("id") long recordingId);

    /**
     * Posts a series id and reads back only the shared success response.
     */
    @FormUrlEncoded
    @POST("recordings/series")
    Call<ZapiSuccessResponse> updateSeries(@Field("series_id") String seriesId);

    /**
     * Posts a recording id as a form field and reads back only the shared success response.
     */
    @FormUrlEncoded
    @POST("recordings")
    Call<ZapiSuccessResponse> updateRecording(@Field("recording_id") String recordingId);

    /**
     * Deletes the recording whose id goes into the path.
     */
    @DELETE("recordings/{id}")
    Call<ZapiSuccessResponse> deleteRecording(@Path("id") String recordingId);

    /**
     * Sends a receipt for the shop named in the path. The boolean form field goes as "true" or
     * "false".
     */
    @FormUrlEncoded
    @POST("purchases/{shop}/verify")
    Single<ZapiSuccessResponse> verifyPurchase(@Path("shop") String shopId, @Field("receipt") String receipt,
                                               @Field("verified_by_third_party") boolean verifiedByThirdParty);

    /**
     * Sends a receipt and reads back the PurchaseInfo body for it.
     */
    @FormUrlEncoded
    @POST("purchases/info")
    Single<PurchaseInfo> getPurchaseInfo(@Field("receipt") String receipt);

    /**
     * Asks for a channel's live stream. Stream type and quality go as form fields.
     */
    @FormUrlEncoded
    @POST("watch/live/{cid}")
    Single<WatchResponse> watchLive(@Path("cid") String cid, @Field("stream_type") String streamType,
                                    @Field("quality") String quality);

    /**
     * Same fields as watchLive, on the channel's timeshift endpoint.
     */
    @FormUrlEncoded
    @POST("watch/timeshift/{cid}")
    Single<WatchResponse> watchTimeshift(@Path("cid") String cid, @Field("stream_type") String streamType,
                                         @Field("quality") String quality);

    /**
     * Watch request for a recording, by its numeric id.
     */
    @FormUrlEncoded
    @POST("watch/recording/{id}")
    Single<WatchResponse> watchRecording(@Path("id") long recordingId, @Field("stream_type") String streamType,
                                         @Field("quality") String quality);

    /**
     * Watch request for a programme's replay, by its numeric id.
     */
    @FormUrlEncoded
    @POST("watch/replay/{id}")
    Single<WatchResponse> watchReplay(@Path("id") long programId, @Field("stream_type") String streamType,
                                      @Field("quality") String quality);

    /**
     * VOD watch request. The term token and youth protection PIN go along with the stream fields,
     * and Retrofit leaves a null field out of the form.
     */
    @FormUrlEncoded
    @POST("watch/vod/{id}")
    Single<WatchResponse> watchVod(@Path("id") String vodId, @Field("term_token") String termToken,
                                   @Field("youth_protection_pin") String youthProtectionPin,
                                   @Field("stream_type") String streamType, @Field("quality") String quality);

    /**
     * Trailer watch request for a VOD title, which sends no term token or PIN.
     */
    @FormUrlEncoded
    @POST("watch/trailer/{id}")
    Single<WatchResponse> watchTrailer(@Path("id") String vodId, @Field("stream_type") String streamType,
                                       @Field("quality") String quality);

    /** External content whose title matches the query. */
    @GET("search/external")
    Single<ExternalSearchResponse> searchExternal(@Query("session_id") String sessionId, @Query("query") String query);

    @GET
    Call<ZapiSuccessResponse> stopWatch(@Url String stopUrl);

    /** The consents the settings offer, with the user's answers so far. */
    @GET("settings/consents")
    Single<java.util.List<com.lanvonex.core.model.ConsentInfo>> getConsents();

    /**
     * Sets one consent's answer. The value form field goes as "true" or "false".
     */
    @FormUrlEncoded
    @POST("settings/consents/{id}")
    Completable setConsent(@Path("id") String id, @Field("value") boolean value);
}
