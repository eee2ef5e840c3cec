package com.lanvonex.mobile.components.mediaplayer

import channels.Channel2

/** What the user asked of the player through its controls widget (`PlayerControlView`) or the full cast controller's pages. */
sealed class PlayerAction

object DismissAction : PlayerAction()
object PlayAction : PlayerAction()
object StartPlaybackAction : PlayerAction()
object SeekBackwardAction : PlayerAction()
object PauseAction : PlayerAction()
object StartOrSeekAction : PlayerAction()
object ShareAction : PlayerAction()
object AudioTracksAction : PlayerAction()
object HideSettingsAction : PlayerAction()
object HideOverlaysAction : PlayerAction()
object ResetAction : PlayerAction()

/** Seek to this offset of the seek bar. */
data class SeekToOffsetAction(val offset: Int) : PlayerAction()

/** Seek by this many milliseconds from where playback stands. */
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
