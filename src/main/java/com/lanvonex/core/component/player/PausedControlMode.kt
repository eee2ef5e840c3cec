/*
 * Passes its single flag to PlayerControlMode as interactionAllowed.
 */
package com.lanvonex.core.component.player

class PausedControlMode(paused: Boolean) : PlayerControlMode(interactionAllowed = paused)
