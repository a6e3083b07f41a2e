/*
 * A single-method callback that receives the tapped cell's adapter position, counted from 0.
 */
package com.belsario.newzjgs.utils.imp;

/**
 * Tap on a cell of the home service grid (服务), by adapter position.
 */
public interface HomeFwClickListener {
    void setOnFwItemClick(int position);
}
