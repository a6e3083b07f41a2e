/*
 * Connects the web-page model contract to its view contract by passing both to BasePresenter; the
 * error handler, application and app manager arguments are accepted but not stored.
 */
package com.belsario.newzjgs.mvp.presenter

import android.app.Application

import com.jess.arms.mvp.BasePresenter
import com.belsario.newzjgs.mvp.contract.CommonWebModelContract
import com.belsario.newzjgs.mvp.contract.CommonWebViewContract
import com.jess.arms.integration.AppManager

import me.jessyan.rxerrorhandler.core.RxErrorHandler

class CommonWebPresenter(
    model: CommonWebModelContract?, rootView: CommonWebViewContract?,
    errorHandler: RxErrorHandler, application: Application, appManager: AppManager
) : BasePresenter<CommonWebModelContract?, CommonWebViewContract?>(model, rootView)
