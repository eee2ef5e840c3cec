package com.lanvonex.mobile.components.mediaplayer

import channels.Channel2

/**
 * What the user asks of the player from its controls (the full cast controller's pages).
 */
sealed class PlayerAction

object PlayAction : PlayerAction()

object PauseAction : PlayerAction()

/** Seek by the offset (ms) from where playback stands. */
data class SeekRelativeAction(val offset: Long) : PlayerAction()

/** Stop playback (on the Cast device: end casting). */
object StopAction : PlayerAction()

/** Close the controller. */
object CloseAction : PlayerAction()

/** A swipe between the channels' pages began. */
object ScrollStartedAction : PlayerAction()

/** A swipe settled on this channel's page. */
data class ChannelSelectedAction(val channel: Channel2) : PlayerAction()
