/*
 * An immutable snapshot of the login screen's step, so a change of step means a new `LoginState`.
 * `canSubmit` is false only while the step is IN_PROGRESS.
 */
package com.lanvonex.core.component.login;

/**
 * The step the login screen is at, as its host keeps it.
 */
public final class LoginState {

    public enum Step {
        LOGIN, IN_PROGRESS, FORGOT_PASSWORD
    }

    private final Step step;

    public LoginState(Step step) {
        this.step = step;
    }

    public Step getStep() {
        return step;
    }

    /** Input can be sent unless a login is already running. */
    public boolean canSubmit() {
        return step != Step.IN_PROGRESS;
    }
}
