/*
 * Requests sent from the player controls to their listener. From PlayerControlView these are
 * PlayAction or PauseAction from the play button, depending on the last state's paused flag,
 * SeekBackwardAction, StartOrSeekAction and AudioTracksAction, and the two offset actions from the
 * seek bar. Offsets are plain Ints whose unit depends on the sender, so a handler has to know
 * which controls an action came from.
 */
package com.lanvonex.mobile.components.mediaplayer

import channels.Channel2

/** What the user asked of the player through its controls widget (`PlayerControlView`) or the full cast controller's pages. */
sealed class PlayerAction

object DismissAction : PlayerAction()
object PlayAction : PlayerAction()
object StartPlaybackAction : PlayerAction()
object SeekBackwardAction : PlayerAction()
object PauseAction : PlayerAction()
/**
 * Sent by PlayerControlView's restart button.
 */
object StartOrSeekAction : PlayerAction()
object ShareAction : PlayerAction()
object AudioTracksAction : PlayerAction()
object HideSettingsAction : PlayerAction()
object HideOverlaysAction : PlayerAction()
object ResetAction : PlayerAction()

/** The seek bar is dragged to this offset (per mille of the programme): the controls show it. */
data class SeekToOffsetAction(val offset: Int) : PlayerAction()

/**
 * A seek: on the cast controls, a step in milliseconds from where the device stands; on the local
 * controls, the seek bar let go at this offset (per mille of the programme), as the controller
 * presenter's seekRelative takes it.
 */
data class SeekRelativeAction(val offset: Int) : PlayerAction()

object SettingsAction : PlayerAction()

/** Stop playback (on the Cast device: end casting). */
object StopAction : PlayerAction()

/** Close the controller. */
object CloseAction : PlayerAction()

/** A swipe between the channels' pages began. */
object ScrollStartedAction : PlayerAction()

/** A swipe settled on this channel's page. */
data class ChannelSelectedAction(val channel: Channel2) : PlayerAction()
