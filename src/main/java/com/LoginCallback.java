/*
 * Declares onLogin, a single callback that takes no arguments and returns nothing.
 */
package com;

public interface LoginCallback {
    void onLogin();
}
