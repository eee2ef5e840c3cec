/*
 * Retrofit declaration of the PIN check; the Single emits the Gson-parsed answer or the request's
 * error.
 */
package com.lanvonex.core.pin

import com.google.gson.annotations.SerializedName
import com.lanvonex.network_util.response.ZapiSuccessResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The backend's check of the signed-in account's youth protection PIN.
 */
interface PinService {
    /**
     * Posts the PIN as the form field pin to pin/check, relative to the Retrofit base URL.
     */
    @FormUrlEncoded
    @POST("pin/check")
    fun checkPin(@Field("pin") pin: String): Single<PinCheckResponse>
}

/**
 * The check's answer: whether the PIN was right, the tries left of how many, and, while wrong
 * entries block the input, until when (ms) and for how long (ms).
 */
class PinCheckResponse(
    val valid: Boolean,
    @SerializedName("attempts_left") val attemptsLeft: Int,
    @SerializedName("max_attempts") val maxAttempts: Int,
    @SerializedName("blocked_until") val blockedUntilMillis: Long,
    @SerializedName("block_duration") val blockDurationMillis: Long
) : ZapiSuccessResponse()
