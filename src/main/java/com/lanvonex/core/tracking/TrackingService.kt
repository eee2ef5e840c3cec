package com.lanvonex.core.tracking

/**
 * The app's analytics collection: whether the process collects analytics at all.
 */
class TrackingService(val isCollectionEnabled: Boolean)
