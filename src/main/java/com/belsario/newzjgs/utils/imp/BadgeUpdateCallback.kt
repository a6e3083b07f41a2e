package com.belsario.newzjgs.utils.imp

interface BadgeUpdateCallback {

    /**
     * 更新徽章接口
     */
    fun updateBadgeWithType(num: Int, typeName: String)


    /**
     * Unlike updateBadgeWithType, this passes only the count, with no type name.
     */
    fun updateBadge(num: Int)
}
