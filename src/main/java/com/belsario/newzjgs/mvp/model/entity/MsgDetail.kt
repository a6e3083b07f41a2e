package com.belsario.newzjgs.mvp.model.entity

/**
 * Both fields default to null, so callers must null-check them before use.
 */
class MsgDetail {
    // "status" 状态
    var status: String? = null
    // "message" 信息
    var message: String? = null
}
