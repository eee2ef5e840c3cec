/*
 * A WatchError singleton with no fields of its own, so every use shares one instance.
 */
package com.lanvonex.core.player

object GenericWatchError : WatchError()
