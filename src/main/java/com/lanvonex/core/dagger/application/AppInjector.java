/*
 * Declares the application component's entry points: injection into the application and into the
 * player's video view, the child components for screens and casting, and getters for objects that
 * code outside the injected classes reads directly.
 */
package com.lanvonex.core.dagger.application;

import app.core.ids.BaseApplication;
import easycast.EasyCastComponent;
import injection.FragmentComponent;

/**
 * The application's component: injects the application and hands out the component of the
 * screens, built on the same graph.
 */
public interface AppInjector {
    /**
     * Fills the application's injected members, so it has to run before the application uses any
     * of them.
     */
    void inject(BaseApplication application);

    /**
     * The screens' child component is built on this graph and shares its bindings.
     */
    FragmentComponent fragmentComponent();

    EasyCastComponent easyCastComponent();

    /** The session manager and the backend's Retrofit, for the ViewModel factory's component. */
    evsano.EvsaNoManager evsaNoManager();

    retrofit2.Retrofit retrofit();

    /** The Cast controller, for the player screen that hands playback to a Cast device. */
    com.lanvonex.mobile.cast.CastPlaybackController castPlaybackController();

    /** The guide's programmes, for the main screen's channel details. */
    com.lanvonex.core.epg.EpgRepository epgRepository();

    /** The player's video view: the device and its video presenter. */
    void inject(com.lanvonex.core.views.VpView view);
}
