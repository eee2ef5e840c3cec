/*
 * The login screen's progress step, whose container is the progress view itself. The view is found
 * in `bind` and dropped in `release`, so the `ViewState` show and hide defaults toggle just that
 * view and do nothing while unbound.
 */
package com.lanvonex.core.component.login;

import android.view.View;

import com.einsundeinstv.player.R;

/**
 * The login screen's progress step, shown while a login or single sign-on runs.
 */
public class SsoView implements ViewState {
    private View progressView;

    public void bind(View view) {
        progressView = view.findViewById(R.id.login_progress);
    }

    public void release() {
        progressView = null;
    }

    @Override
    public View getContainer() {
        return progressView;
    }

    @Override
    public int getTitleResId() {
        return R.string.login_progress_title;
    }

    @Override
    public State getState() {
        return State.IN_PROGRESS;
    }
}
