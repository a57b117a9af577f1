package com.velvatra.lux.utils

/** Strings, colours and dimensions of the app's resources (read through ColorUtils' application context). */
object ResourceUtils {
    @JvmStatic
    fun getString(id: Int, vararg args: Any?): String = ColorUtils.getString(id, *args)

    @JvmStatic
    fun getColor(id: Int): Int = ColorUtils.getColor(id)

    @JvmStatic
    fun getDimension(id: Int): Float = ColorUtils.getDimension(id)
}
