/*
 * Vibrates the device for the given milliseconds through the system vibrator service.
 */
package com.mt.mtui.utils

import android.content.Context
import android.os.Vibrator

object VibratorHelper {
	@Suppress("DEPRECATION")
	fun vibrate2(context: Context, time: Long) {
		val vib = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
		//振动时间
		vib.vibrate(time)
	}
}
