/*
 * EasyCastManager's device chooser implements it with MediaRouter's selected route.
 */
package com.lanvonex.easycast

/**
 * The cast preferences: the id of the route the user last selected, or null when none is stored.
 */
interface SessionInfoChecker {
    fun getSelectedRouteId(): String?
}
