package com.belsario.newzjgs.mvp.contract;

import com.jess.arms.mvp.IView;

/**
 * The view side of the web page screen.
 */
public interface CommonWebViewContract extends IView {
}
