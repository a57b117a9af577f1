/*
 * Holds a third-party nickname, empty by default, and an optional email.
 */
package com.mt.login.repository.model

import java.io.Serializable

data class ThirdBindInfo(val nickname: String = "", val email: String?) : Serializable
