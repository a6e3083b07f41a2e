/*
 * A callback with one no-argument method, implemented by whatever performs the sign-in.
 */
package com.belsario.newzjgs.utils.imp;

/**
 * Told when a fingerprint check has succeeded, so the login screen can sign in.
 */
public interface FingerLoginSuccess {
    void onAuthenticated();
}
