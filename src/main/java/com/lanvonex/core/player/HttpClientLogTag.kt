/*
 * Supplies a log tag taken from the Java simple name of ExoStreamPlayer.
 */
package com.lanvonex.core.player

internal object HttpClientLogTag {

    val tag = ExoStreamPlayer::class.java.simpleName
}
