/*
 * Always allows interaction and passes its flag as gt12MiniBarEnabled.
 */
package com.lanvonex.core.component.player

class TitleOnlyControlMode(enabled: Boolean) : PlayerControlMode(interactionAllowed = true, gt12MiniBarEnabled = enabled)
