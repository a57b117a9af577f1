/*
 * A Serializable data class that wraps a single nullable authUrl string.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class IdCardTailAuthenticationInitRes(val authUrl: String?) : Serializable
