package com.mt.teenager

/**
 * Integer.MAX_VALUE marked for placeholder
 */
interface ViewTypeProvider {
    /**
     * type
     *
     * @return
     */
    fun getType(): Int
}
