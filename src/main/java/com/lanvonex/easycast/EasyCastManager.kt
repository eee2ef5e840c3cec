/*
 * Wraps EasyCast for the screens. Every connection and device-selection query reads EasyCast's
 * tracked session at call time, so no state is kept here. The device chooser offers only the media
 * routes that CastRouteFilter keeps. Listeners are held in a set for route and cast-state events.
 */
package com.lanvonex.easycast

import android.app.Activity
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.framework.CastContext
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Tells the player screens whether a Cast device plays instead of the phone.
 */
class EasyCastManager(private val easyCast: EasyCast) {
    /**
     * A copy-on-write set: adding the same listener twice keeps one entry, and changes made while
     * the set is iterated do not affect that iteration.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()

    fun isConnected(): Boolean = easyCast.isCastConnected()

    /**
     * Always the opposite of isConnected, and likewise read live.
     */
    val isDisconnected: Boolean get() = !isConnected()

    /** The Cast framework's context of the process. */
    fun getCastContext(): CastContext? = CastContext.getSharedInstance()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** A Cast device is chosen (its session starting or started). */
    fun hasSelectedDevice(): Boolean = easyCast.isCastActive()

    /** The volume keys set the Cast device's volume. */
    fun isRemoteVolume(): Boolean = isConnected()

    /**
     * Lets the user choose a Cast device among the media routes the Cast framework finds: those the
     * route filter counts as available (usable, of the Cast category, not the one chosen already).
     */
    fun showDeviceChooser(activity: Activity) {
        // The router for the activity, whose selected route the filter compares against.
        val router = MediaRouter.getInstance(activity)
        val routeFilter = CastRouteFilter(object : SessionInfoChecker {
            // The selected route is read on each call, so the filter compares against the current
            // selection rather than one taken when the dialog opened.
            override fun getSelectedRouteId(): String = router.selectedRoute.id
        })
        object : MediaRouteChooserDialog(activity) {
            // The dialog asks about one route at a time. The route is wrapped in a one-item list
            // and shown only if the filter keeps it; the already selected route, for instance,
            // yields an empty list and is hidden. The merged selector is set before show, so
            // discovery covers the Cast routes from the start.
            override fun onFilterRoute(route: MediaRouter.RouteInfo) = routeFilter.getAvailableCastRoutes(listOf(route)).isNotEmpty()
        }.apply { routeSelector = CastContext.getSharedInstance(activity).mergedSelector }.show()
    }

    /** Hears the media routes (Cast devices) found and changed. */
    interface Listener {
        /**
         * Only onRoutesAdded must be implemented; the other callbacks default to doing nothing.
         */
        fun onRoutesChanged(routes: MutableList<MediaRouter.RouteInfo?>?) {}
        fun onRoutesAdded(routes: MutableList<MediaRouter.RouteInfo?>?)

        /** Cast devices went away. */
        fun onRoutesRemoved(routes: MutableList<MediaRouter.RouteInfo?>?) {}

        /** A Cast session started, ended or changed its state. */
        fun onCastStateChanged() {}
    }
}
