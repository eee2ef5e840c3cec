/*
 * Two callbacks out of the web login, neither returning a result.
 */
package com.lanvonex.mobile.components.login;

/**
 * The activity hosting the web login.
 */
public interface LoginHost {
    void onLoginComplete();

    void openScreen(String screen);
}
