/*
 * Two singleton states that carry no data, so they are told apart by identity.
 */
package com.lanvonex.core.views.gt12

/**
 * Whether fast forward is allowed in gt12 content now:
 * disabled while an ad break that has not been played lies before the position.
 */
sealed class FastForwardState {
    object Enabled : FastForwardState()
    object Disabled : FastForwardState()
}
