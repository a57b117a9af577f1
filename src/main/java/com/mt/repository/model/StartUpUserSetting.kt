/*
 * Serializable wrapper around one TeenyAgeState, which itself may be null.
 */
package com.mt.repository.model

import java.io.Serializable

data class StartUpUserSetting (
        //青少模式设置页面
        val userAgeStatusVO: TeenyAgeState?
): Serializable
