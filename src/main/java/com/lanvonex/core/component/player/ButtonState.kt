/*
 * The hidden and visible states are singletons because they carry no data; only the labeled state
 * carries a label, and that label may be null.
 */
package com.lanvonex.core.component.player

/**
 * How a player control button shows: hidden, shown and enabled, or shown disabled with the label telling why.
 */
sealed class ButtonState

object HiddenButtonState : ButtonState()

object VisibleButtonState : ButtonState()

data class LabeledButtonState(val label: String? = null) : ButtonState()
