package com.belsario.newzjgs.mvp.contract;

import com.jess.arms.mvp.IModel;

/**
 * The model side of the web page screen; it asks nothing of its model yet.
 */
public interface CommonWebModelContract extends IModel {
}
