/*
 * Holds an agreement version that defaults to null, so the class can be built with no arguments.
 */
package com.velvatra.android.dialog.net

import java.io.Serializable

data class ConfirmUserAgreementRequest(var version: String? = null) : Serializable
