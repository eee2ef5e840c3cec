package com.lanvonex.zsessionmanager.model

import sessionmodel.SessionFlags

/**
 * The user's session with the backend.
 */
data class EvsaNoInfo(
    val isLoggedIn: Boolean,
    val isActive: Boolean,
    val flags: SessionFlags? = null
)
