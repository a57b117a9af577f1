/*
 * Serializable registration request: appId is fixed at construction, and the other fields stay
 * mutable and unset until assigned.
 */
package com.velvatra.pushservice.repository.model

import java.io.Serializable

class RegistrationRequest(val appId: Int) : Serializable {

    var oldDeviceId: String? = null
    var deviceId: String? = null
    var oldRegistrationId: String? = null
    /**
     * Stays 0 unless assigned.
     */
    var regIdType: Int = 0
    var registrationId: String? = null
    var status: String? = null

}
