package com.lanvonex.core.tracking.bridge

import trackinginfo.StreamInfoProvider

/**
 * Supplies the stream part of the bridge tracker's events.
 */
class BridgeStreamInfoProvider : StreamInfoProvider
