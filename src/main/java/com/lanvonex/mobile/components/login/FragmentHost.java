package com.lanvonex.mobile.components.login;

/**
 * The activity hosting a login or onboarding screen.
 */
public interface FragmentHost {
    /** The screen is done: the host leaves it. */
    void close();

    /** Opens an address outside the app. */
    void openUrl(String url);
}
