/*
 * Retrofit calls for ad-funded videos and the Gson body of their watch answer. getAvodVideo loads
 * a video by token. watchAvod posts the same token with the device's and the cast receiver's
 * stream type, DRM and HDCP limits. The AvodWatchResponse it returns carries the stream plus
 * usage, PIN and timeshift rules. Every field of that body has a default, so Kotlin gives it a
 * no-argument constructor and Gson keeps the defaults for fields the body leaves out.
 */
package com.lanvonex.core.service.retrofit

import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.network_util.response.ZapiSuccessResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The backend's calls of the ad-funded (AVOD) catalogue: a video by its token, and its stream for
 * the device's stream type, DRM and HDCP levels (and the cast receiver's).
 */
interface ZapiInterface {
    /**
     * The token goes into the path as given, and Retrofit encodes it for the URL.
     */
    @GET("avod/videos/{token}")
    fun getAvodVideo(@Path("token") token: String): Single<AvodVideo>

    /**
     * Nullable fields, such as the PIN, cast stream type, source platform and audio language, are
     * left out of the form when null. The DRM, HDCP and https fields are non-null strings, so they
     * are always sent.
     */
    @FormUrlEncoded
    @POST("watch/avod/{token}")
    fun watchAvod(
        @Path("token") videoId: String,
        @Field("youth_protection_pin") youthProtectionPin: String?,
        @Field("stream_type") streamType: String,
        @Field("cast_stream_type") castStreamType: String?,
        @Field("max_drm_level") maxDrmLevel: String,
        @Field("max_hdcp_type") maxHdcpType: String,
        @Field("cast_max_drm_level") castMaxDrmLevel: String,
        @Field("cast_max_hdcp_type") castMaxHdcpType: String,
        @Field("https") useHttps: String,
        @Field("source_platform") sourcePlatform: String?,
        @Field("audio_language") audioLanguage: String?
    ): Single<AvodWatchResponse>
}

/**
 * The backend's answer to an AVOD watch request: the stream, how often it may still be watched
 * (-1 unlimited), when (s into the stream) the youth protection PIN is asked (-1 never), whether
 * the stream may be kept for timeshift, whether a DRM limit applies, and its tracking data.
 */
class AvodWatchResponse(
    @SerializedName("stream") val streamInfo: StreamInfo = StreamInfo(),
    @SerializedName("usage_left") val usageLeft: Int = -1,
    @SerializedName("pin_required_at") private val pinRequiredAt: Long = -1L,
    @SerializedName("register_timeshift_allowed") val isRegisterTimeshiftAllowed: Boolean = false,
    @SerializedName("drm_limit_applied") val isDrmLimitApplied: Boolean = false,
    @SerializedName("tracking") val watchTrackingInfo: WatchTrackingInfo? = null
) : ZapiSuccessResponse() {
    /**
     * Returns the field unchanged, so 90 means the PIN is asked 90 s into the stream.
     */
    fun getPinRequiredAtTimestampInSeconds(): Long = pinRequiredAt
}
