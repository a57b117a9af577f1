package com.velvatra.lux.utils

/** dp to pixels. */
fun Number.dpToPx(): Int = DensityUtils2.dp2px(this)

/** This value, or [default] when it is null. */
fun <T> T?.orDefault(default: T): T = this ?: default

/** The string of a resource id. */
fun getResString(id: Int): String = ColorUtils.getString(id)

/** The app's string of the given id. */
fun getLuxString(id: Int): String = ColorUtils.getString(id)

/** The colour of the given id as "#AARRGGBB", the form rich text takes. */
fun getLuxColor(id: Int): String = ColorUtils.getColorHex(id)

/** Sets one of the lux fonts on this text view. */
fun android.widget.TextView.setLuxFont(font: LuxFonts) = LuxTypefaceUtils.applyTypeface(this, font)
