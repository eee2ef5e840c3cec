/*
 * Log tag shared by the tracking code, equal to TrackingHelper's simple class name.
 */
package com.lanvonex.core.tracking

val trackingLogTag: String = TrackingHelper::class.java.simpleName
