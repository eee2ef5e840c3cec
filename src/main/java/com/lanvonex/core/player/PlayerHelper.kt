package com.lanvonex.core.player

/**
 * A state of the player that its view is told about (no playable, a watch error, ...).
 */
open class PlayerHelper
