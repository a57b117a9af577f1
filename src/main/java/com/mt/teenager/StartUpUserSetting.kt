/*
 * Serializable data class holding one nullable TeenyAgeState value.
 */
package com.mt.teenager

import java.io.Serializable

data class StartUpUserSetting(
    val userAgeStatusVO: TeenyAgeState?
): Serializable
