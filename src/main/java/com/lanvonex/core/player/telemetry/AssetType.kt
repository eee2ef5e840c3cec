/*
 * Kinds of played asset; UNKNOWN marks watch intents that match no other kind.
 */
package com.lanvonex.core.player.telemetry

enum class AssetType {
    LIVE, REPLAY, RECORDING, VOD, TIMESHIFT, UNKNOWN
}
