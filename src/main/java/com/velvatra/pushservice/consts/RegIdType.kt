/*
 * Maps a registration id type to a numeric code through toRegIdCode.
 */
package com.velvatra.pushservice.consts

object RegIdType {

    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

    /**
     * 将 regIdType 转换为对应的编码，未知类型返回 0
     */
    fun toRegIdCode(regIdType: Int): Int {
        var type = 0
        // For example, toRegIdCode(2) returns 4, while toRegIdCode(9) matches no branch and
        // returns 0.
        when (regIdType) {
            1 -> type = 7
            2 -> type = 4
            3 -> type = 3
            4 -> type = 6
            5 -> type = 5
        }
        return type

    }
}
