/*
 * A closed set of player-control requests: objects for requests that carry no data, and data
 * classes for those that carry a list index, typed text or a target channel. Because the class is
 * sealed, a Kotlin when over ControllerAction can be exhaustive without an else branch, and adding
 * a subtype makes every such when handle it.
 */
package com.lanvonex.mobile.components.mediaplayer

import channels.Channel2

/** What the user asked of the player through the screen's controls; the player view runs each. */
sealed class ControllerAction

object Close : ControllerAction()
object Play : ControllerAction()
object Restart : ControllerAction()
object Rewind : ControllerAction()
object Forward : ControllerAction()
object StartOrSeek : ControllerAction()
object Share : ControllerAction()
object AudioTracks : ControllerAction()
object HideSettings : ControllerAction()
object HideOverlays : ControllerAction()
object Volume : ControllerAction()
object CancelHide : ControllerAction()
object Lock : ControllerAction()

/** One option of the settings chosen (its index in the list shown). */
data class SelectOption(val option: Int) : ControllerAction()

/** One stream (track) of the media tracks chosen (its index in the list shown). */
data class SelectStream(val stream: Int) : ControllerAction()

/** Text the user typed (the youth PIN). */
data class TextAction(val value: Any?) : ControllerAction()

/** Zap to this channel. */
data class Zap(val channel: Channel2) : ControllerAction()
