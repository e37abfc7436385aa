/*
 * Receives Cloud's notice that a user-started Google sign-in has succeeded.
 */
package com.evsavio.utils.cloud;

public interface GoogleConnectionCallbacks {
    public void onGoogleConnectionSucceeded();
}
