/*
 * Gson maps action_type to actionType. isEmpty tests only the id, so a response with an action
 * type but no id still counts as empty.
 */
package com.lanvonex.in_app_messaging.data.model

import com.google.gson.annotations.SerializedName

/**
 * One in-app message; the server answers without an id when it has none to show.
 */
class InAppMessagesResponse(
    val id: String?,
    @SerializedName("action_type") val actionType: String?
) {
    fun isEmpty(): Boolean = id == null
}
