/*
 * now simply returns currentTimeMillis, so both give the same reading.
 */
package time

/**
 * The wall clock, in milliseconds since the epoch.
 */
class Clock {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun now(): Long = currentTimeMillis()
}
