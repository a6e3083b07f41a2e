// Stand-in for MVPArms' IView (MVPArms is not served): the view side of a screen, as the app calls it.
package com.jess.arms.mvp;

public interface IView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showMessage(String message) {
    }

    default void killMyself() {
    }
}
