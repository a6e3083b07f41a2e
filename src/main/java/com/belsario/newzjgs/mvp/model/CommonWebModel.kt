/*
 * Holds an optional Gson instance and Application for the web-page screen model, on top of the
 * repository-backed BaseModel.
 */
package com.belsario.newzjgs.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.jess.arms.mvp.BaseModel
import com.belsario.newzjgs.mvp.contract.CommonWebModelContract
import com.jess.arms.integration.IRepositoryManager

class CommonWebModel(repositoryManager: IRepositoryManager?) : BaseModel(repositoryManager), CommonWebModelContract {
    var mGson: Gson? = null

    var application: Application? = null


}
