package com.lanvonex.core.tracking.bridge

import com.lanvonex.core.service.connectionstatus.ConnectionStatus
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepository
import programs.ProgramInfoProvider
import time.Clock
import tracker.BridgeTracker

/**
 * The bridge tracker over its error event factory and the repository that sends the events; the
 * app calls none of its members yet.
 */
class BridgeTrackerImpl(
    private val connectionStatus: ConnectionStatus,
    private val bridgeStreamInfoProvider: BridgeStreamInfoProvider,
    private val bridgeErrorEventFactory: BridgeErrorEventFactory,
    private val clock: Clock,
    private val eventRepository: BridgeTrackerRepository,
    private val programInfoProvider: ProgramInfoProvider,
    private val bridgeConfig: BridgeConfig
) : BridgeTracker
