package com.lanvonex.core.component.player

/**
 * Plain streams: always open to interaction, no gt12 mini bar.
 */
object StaticControlMode : PlayerControlMode(interactionAllowed = true)
