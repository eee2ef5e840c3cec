/*
 * Retrofit suspend calls for in-app message topics and messages; a non-2xx answer throws
 * HttpException instead of returning a body.
 */
package service

import com.lanvonex.in_app_messaging.data.model.InAppMessageTopicsResponse
import com.lanvonex.in_app_messaging.data.model.InAppMessagesResponse
import com.lanvonex.in_app_messaging.data.model.SubscriptionResponse
import com.lanvonex.in_app_messaging.data.model.TrackResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's in-app message calls.
 */
interface InAppMessagingService {
    @GET("inappmessaging/topics")
    suspend fun getMessageTopics(): InAppMessageTopicsResponse

    @FormUrlEncoded
    @POST("inappmessaging/topics/{token}")
    suspend fun toggleTopicSubscription(@Path("token") topicToken: String, @Field("is_subscribed") isSubscribed: Boolean): SubscriptionResponse

    /**
     * Retrofit adds one types parameter per list element, as in types=a&types=b.
     */
    @GET("inappmessaging/message")
    suspend fun getMessage(@Query("types") messageTypes: List<String>): InAppMessagesResponse

    /**
     * The tracking posts carry only the message id in the path, with no body.
     */
    @POST("inappmessaging/messages/{id}/action")
    suspend fun trackMessageAction(@Path("id") messageId: String): TrackResponse

    @POST("inappmessaging/messages/{id}/dismiss")
    suspend fun trackMessageDismiss(@Path("id") messageId: String): TrackResponse

    @POST("inappmessaging/messages/{id}/view")
    suspend fun trackMessageView(@Path("id") messageId: String): TrackResponse
}
