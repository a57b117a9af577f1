/*
 * Serializable verification arguments parsed from the ext JSON extra. traceId is also passed to
 * verify on its own.
 */
package com.elralix.verification

import java.io.Serializable

data class VerifyExtra(
  var userName: String = "",
  var idCard: String = "",
  var uid: String = "",
  var smAppid: String? = null,
  var smOgranization: String? = null,
  val traceId: String? = "",
  var extra: Map<String, String>? = null
) : Serializable
