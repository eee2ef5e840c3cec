package com.lanvonex.in_app_messaging.data.model

/**
 * The action type of a message whose action the user chose.
 */
class InAppMessageActionType(val value: String)
