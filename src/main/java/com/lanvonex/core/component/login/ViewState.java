package com.lanvonex.core.component.login;

import androidx.annotation.StringRes;

/**
 * One step of the login screen (form, progress, forgot password): shown or hidden as a whole,
 * with the title the host shows for it.
 */
public interface ViewState {

    enum State {
        LOGIN, IN_PROGRESS, FORGOT_PASSWORD
    }

    void show();

    void hide();

    boolean isVisible();

    @StringRes
    int getTitleResId();

    State getState();
}
