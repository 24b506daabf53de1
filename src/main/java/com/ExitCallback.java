/*
 * Declares onExit, a single callback that takes no arguments and returns nothing.
 */
package com;

public interface ExitCallback {
    void onExit();
}
