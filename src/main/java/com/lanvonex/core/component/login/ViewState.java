/*
 * A login step whose whole container is toggled. The `show`, `hide` and `isVisible` defaults all
 * go through `getContainer`, so implementers only supply the container, a title string resource
 * and the state.
 */
package com.lanvonex.core.component.login;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * One step of the login screen (form, progress, forgot password): its container is shown or
 * hidden as a whole, with the title the host shows for it.
 */
public interface ViewState {

    enum State {
        LOGIN, IN_PROGRESS, FORGOT_PASSWORD
    }

    /** The view that holds this step, or null when the screen is not bound. */
    @Nullable
    View getContainer();

    default void show() {
        if (getContainer() != null) {
            getContainer().setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden step takes no room in the layout.
     */
    default void hide() {
        if (getContainer() != null) {
            getContainer().setVisibility(View.GONE);
        }
    }

    /**
     * An unbound step, whose container is null, counts as not visible.
     */
    default boolean isVisible() {
        return getContainer() != null && getContainer().getVisibility() == View.VISIBLE;
    }

    @StringRes
    int getTitleResId();

    State getState();
}
