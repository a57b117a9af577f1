/*
 * Turns a birthday string into an age string, returning "18" when parsing yields no calendar and
 * capping computed ages at 99.
 */
package com.mt.mtui.user

import com.mivomex.common.util.DateUtils
import java.util.Calendar
import kotlin.jvm.JvmStatic

/**
 * DESC    : 根据生日计算年龄的工具
 */
object AgeHelper {
    @JvmStatic
    fun ageFromBirthday(birthday: String?): String {
        var age = "18"
        val birthdayCalendar = DateUtils.parseBirthday(birthday)
        if (birthdayCalendar != null) {
            var years = DateUtils.calculateAge(
                birthdayCalendar.get(Calendar.YEAR),
                birthdayCalendar.get(Calendar.MONTH),
                birthdayCalendar.get(Calendar.DAY_OF_MONTH)
            )
            // An age of 100 or more is reported as 99, so 100 and 105 both return "99".
            if (years >= 100) {
                years = 99
            }
            age = years.toString() + ""
        }
        return age
    }
}
