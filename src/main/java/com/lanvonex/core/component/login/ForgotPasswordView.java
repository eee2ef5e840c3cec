/*
 * The login screen's forgot-password step. `bind` finds its container and cancel button in the
 * inflated layout, and a cancel click is forwarded to the listener's `onBackPressed`. `release`
 * drops the container, so the `show`, `hide` and `isVisible` defaults of `ViewState` do nothing
 * until the next `bind`.
 */
package com.lanvonex.core.component.login;

import android.view.View;

import androidx.annotation.Nullable;

import com.einsundeinstv.player.R;

/**
 * The login screen's forgot-password step; its cancel button goes back to the login form.
 */
public class ForgotPasswordView implements ViewState {
    private View container;
    private ForgotPasswordListener listener;

    public interface ForgotPasswordListener {
        void onForgotPasswordError(CharSequence errorMessage);

        boolean onBackPressed();

        void showLoginForm();
    }

    public void bind(View view) {
        container = view.findViewById(R.id.forgot_password_form);
        View cancel = view.findViewById(R.id.forgot_password_cancel);
        // If the layout has no cancel button, no click handler is set.
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                if (listener != null) {
                    // The boolean returned by `onBackPressed` is not used here.
                    listener.onBackPressed();
                }
            });
        }
    }

    /**
     * Passing null clears the listener, and cancel clicks then do nothing.
     */
    public void setListener(@Nullable ForgotPasswordListener listener) {
        this.listener = listener;
    }

    public void release() {
        container = null;
    }

    @Override
    public View getContainer() {
        return container;
    }

    @Override
    public int getTitleResId() {
        return R.string.forgot_password_title;
    }

    @Override
    public State getState() {
        return State.FORGOT_PASSWORD;
    }
}
