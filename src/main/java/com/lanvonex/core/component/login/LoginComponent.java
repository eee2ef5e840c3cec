/*
 * Declares only the hosting screen's callback contract. The host learns the current step and
 * whether it was cleared, the step's title and step number, and when the login is done. In return
 * it supplies the activity and fragment the steps need.
 */
package com.lanvonex.core.component.login;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The login steps (form, progress, forgot password) as one component that a screen hosts.
 */
public interface LoginComponent {

    /** The screen hosting the component: told the step, its title and when the login is done. */
    interface Listener {
        void updateLoginState(LoginState.Step currentStep, boolean cleared);

        void setLoginTitle(String title);

        /** The login went through: the screen leaves. */
        void resetState();

        FragmentActivity getHostActivity();

        Fragment asFragment();

        void onStepChanged(int newStep);
    }
}
