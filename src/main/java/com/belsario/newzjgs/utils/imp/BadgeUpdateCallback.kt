/*
 * Callback interface that receives badge counts, optionally tagged with a type name.
 */
package com.belsario.newzjgs.utils.imp

interface BadgeUpdateCallback {

    /**
     * 更新徽章接口
     */
    fun updateBadgeWithType(count: Int, typeName: String)


    /**
     * Takes only the count, without a type name.
     */
    fun updateBadge(count: Int)
}
