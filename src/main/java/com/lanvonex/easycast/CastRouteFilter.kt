package com.lanvonex.easycast

import android.annotation.SuppressLint
import android.content.IntentFilter

import androidx.mediarouter.media.MediaRouter.RouteInfo

/**
 * Splits routes into usable ones, selectable cast targets and the preferred route, using the
 * stored selected route id.
 */
class CastRouteFilter(
    private val easyCastPrefs: SessionInfoChecker,
) {
    private fun hasCastCategory(list: List<IntentFilter>): Boolean =
        list.any { it.hasCategory("com.google.android.gms.cast.CATEGORY_CAST") }

    private fun isUsableRoute(info: RouteInfo) =
        !isBuiltInDevice(info) &&
            !info.isBluetooth &&
            info.isEnabled

    /**
     * Filters out everything that are not usable cast devices.
     */
    fun filterUsableRoutes(allRoutes: List<RouteInfo>): List<RouteInfo> {
        return allRoutes.filter { info ->
            isUsableRoute(info)
        }
    }

    /**
     * Returns the possible cast routes that are currently available to select.
     */
    fun getAvailableCastRoutes(allRoutes: List<RouteInfo>): List<RouteInfo> {
        val selectedId = easyCastPrefs.getSelectedRouteId()
        // A route must pass the usable check, not already be default, selected, connecting or the
        // stored selection, and advertise the cast category in its control filters.
        return allRoutes.filter { info ->
            isUsableRoute(info) &&
                !info.isDefault && !info.isSelected && !info.isConnecting && info.id != selectedId && hasCastCategory(info.controlFilters)
        }
    }

    fun findPreferredRoute(list: List<RouteInfo>?): RouteInfo? {
        if (list == null) {
            return null
        }
        var defaultRoute: RouteInfo? = null
        // The loop does not stop at the default route, so a later non-Bluetooth selected or
        // connecting route wins over it; the default is only the fallback.
        for (route in list) {
            if (route.isDefault) {
                defaultRoute = route
            }
            if (!route.isBluetooth && (route.isSelected || route.isConnecting)) {
                return route
            }
        }
        return defaultRoute
    }

    /**
     * Returns the description of the currently selected route.
     */
    fun getSelectedRouteDescription(routes: List<RouteInfo>): String {
        // An empty or missing stored id, or an id absent from the list, gives an empty string
        // rather than null.
        if (!isSelectedRoutePresent(routes)) {
            return ""
        }
        return routes.firstOrNull { it.id == easyCastPrefs.getSelectedRouteId() }?.description
            .orEmpty()
    }

    /**
     * Returns true if a selected route id is stored and the list is null or contains that route.
     */
    fun isSelectedRoutePresent(list: List<RouteInfo>?): Boolean {
        val selectedId = easyCastPrefs.getSelectedRouteId()
        if (selectedId.isNullOrEmpty()) {
            return false
        }
        // A null list cannot disprove the stored selection, so it counts as present.
        if (list == null) {
            return true
        }
        return list.any { it.id == selectedId }
    }

    /**
     * Returns true if the provided route reports device type 0.
     */
    @SuppressLint("RestrictedApi")
    fun isBuiltInDevice(info: RouteInfo?): Boolean =
        info != null && info.deviceType == 0
}
