/*
 * Keeps an integer mean updated one value at a time, rounded at each step: count 1 and average 3,
 * then add 6, gives 4.5, stored as 5.
 */
package com.lanvonex.core.player.buffer

import kotlin.math.roundToInt

class RunningAverage(private var count: Int = 1, var average: Int) {

    fun add(value: Int) {
        average = ((average.toDouble() * count + value) / (count + 1)).roundToInt()
        count += 1
    }
}
