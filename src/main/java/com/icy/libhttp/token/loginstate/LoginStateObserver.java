package com.icy.libhttp.token.loginstate;

/**
 * Implemented by screens that redo their work when the user logs in or out.
 */
public interface LoginStateObserver {
    void onLoginStateChanged(boolean loggedIn);
}
