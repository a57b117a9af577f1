/*
 * Serializable pair holding a setting key and its new value.
 */
package com.mt.aboutme.net.request

import java.io.Serializable

data class UpdateSettingRequest(var key: String,var value: String) : Serializable
