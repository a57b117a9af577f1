/*
 * Same fields as RechargeSLA, but the constructor order is url, then title.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class SLAInfo(val url: String, val title: String) : Serializable
