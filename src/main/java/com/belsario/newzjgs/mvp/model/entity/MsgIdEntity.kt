package com.belsario.newzjgs.mvp.model.entity

/**
 * Every parameter defaults to null, so the class can be built with no arguments.
 */
data class MsgIdEntity(
        //"data" 返回结果
        var data: MsgDetail? = null,

        //"error_code" 错误代码
        var error_code: String? = null,

        //"message" 返回信息
        var message: String? = null
)
