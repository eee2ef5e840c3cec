package com.lanvonex.core.cast

/**
 * Controls the app's Cast sessions.
 */
interface CastSessionController
