/*
 * A reply holding a status text, which is nullable and may be absent.
 */
package com.lanvonex.in_app_messaging.data.model

class TrackResponse(val status: String?)
