package com.lanvonex.core.tracking.bridge

/**
 * The bridge tracker's settings; the app reads none of them yet.
 */
class BridgeConfig
