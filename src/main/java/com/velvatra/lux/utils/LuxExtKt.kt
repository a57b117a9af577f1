package com.velvatra.lux.utils

/** dp to pixels. */
fun Number.dpToPx(): Int = DensityUtils2.dp2px(this)

/** This value, or [default] when it is null. */
fun <T> T?.orDefault(default: T): T = this ?: default

/** The string of a resource id. */
fun getResString(id: Int): String = ColorUtils.getString(id)
