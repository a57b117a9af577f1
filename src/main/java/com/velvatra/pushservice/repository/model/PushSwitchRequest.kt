/*
 * Serializable request that carries an app id, a device id and a status string.
 */
package com.velvatra.pushservice.repository.model

import java.io.Serializable

class PushSwitchRequest(val appId: Int, val deviceId: String, val status: String) : Serializable
