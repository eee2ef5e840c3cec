package com.lanvonex.core.views.gt12

/**
 * Whether fast forward is allowed in gt12 content now (the gt12 files name this state so):
 * disabled while an ad break that has not been played lies before the position.
 */
sealed class ForgotPasswordView {
    object Enabled : ForgotPasswordView()
    object Disabled : ForgotPasswordView()
}
