/*
 * A single-method callback that takes no arguments and returns nothing.
 */
package com.belsario.newzjgs.utils;

/**
 * Asks the home screen to load its home page again.
 */
public interface ReloadHomeInterface {
    void reloadUrl();
}
