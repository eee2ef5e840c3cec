package com.lanvonex.core.component.player

/**
 * How a player control button shows: hidden, or shown disabled with the label telling why.
 */
sealed class ButtonState

object HiddenButtonState : ButtonState()

data class LabeledButtonState(val label: String? = null) : ButtonState()
