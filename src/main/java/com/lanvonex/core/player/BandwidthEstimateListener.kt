package com.lanvonex.core.player

import com.google.android.exoplayer2.analytics.AnalyticsListener
import app.common.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import time.Clock

class BandwidthEstimateListener(private val timeProvider: Clock) : AnalyticsListener {

    private var estimates: List<Pair<Long, Long>> = mutableListOf()
    private val scope = CoroutineScope(Dispatchers.main)

    /**
     * Starts at 0 and only changes once 40 estimates have arrived.
     */
    private val bandwidthFlow = MutableStateFlow(0L)

    // Keeps at most the last 40 (bitrate, timestamp) estimates.
    private fun addEstimate(estimate: Pair<Long, Long>): List<Pair<Long, Long>> {
        // takeLast(39) plus the new entry caps the list at 40; at 40 entries, the oldest is
        // dropped before the new one is appended.
        val newEstimates = estimates.takeLast(39) + estimate
        estimates = newEstimates.toMutableList()
        return newEstimates
    }

    // Estimates from the last two minutes weigh more than older ones.
    private fun averageRecentBandwidth(estimates: List<Pair<Long, Long>>): Long {
        // Entries stamped after now minus 120000 ms count four times, older ones once; e.g. 10
        // recent at 4 Mbps and 30 old at 1 Mbps give (160+30)/70, about 2.71 Mbps.
        return weightedAverage(estimates, timeProvider.currentTimeMillis() - 120000)
            .toLong()
    }

    private fun weightedAverage(
        estimates: List<Pair<Long, Long>>,
        threshold: Long,
        recentWeight: Int = 4,
        oldWeight: Int = 1
    ): Double {
        var weightedSum = 0.0
        var weightedAmount = 0
        estimates.forEach { (first, second) ->
            if (second > threshold) {
                weightedSum += first * recentWeight
                weightedAmount += recentWeight
            } else {
                weightedSum += first * oldWeight
                weightedAmount += oldWeight
            }
        }
        // An empty list gives 0.0/0, which is NaN; the caller only averages a full 40-entry
        // window, so this path is not reached from onBandwidthEstimate.
        return weightedSum / weightedAmount
    }

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        bitrateMs: Int,
        bitrateB: Long,
        bitrateBitsPerSecond: Long
    ) {
        // The returned snapshot, not the field, is passed on, so later estimates cannot change the
        // list the coroutine averages.
        val estimates = this.addEstimate(Pair(bitrateBitsPerSecond, timeProvider.currentTimeMillis()))
        scope.launch {
            // Only publish once the estimate window is full.
            if (estimates.size == 40) {
                val average = averageRecentBandwidth(estimates)
                bandwidthFlow.value = average
            }
        }
    }
}
