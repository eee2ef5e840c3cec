/*
 * Integer division with a default divisor of 40960, so 81920 gives 2.
 */
package app.common

class RatioCalculator {
    fun divide(dividend: Long, divisor: Long = 1024 * 40): Long {
        return dividend / divisor
    }
}
