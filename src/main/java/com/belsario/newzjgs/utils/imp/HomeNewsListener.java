/*
 * A single-method callback that receives the tapped row's adapter position, counted from 0.
 */
package com.belsario.newzjgs.utils.imp;

/**
 * Tap on a row of the home news list, by adapter position.
 */
public interface HomeNewsListener {
    void setOnNewsItemClick(int position);
}
