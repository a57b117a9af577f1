/*
 * Mutable serializable result; success and undoText stay null until assigned.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

class RevocationMessageResponse : Serializable {

    var success: Boolean? = null
    var undoText: String? = null
}
