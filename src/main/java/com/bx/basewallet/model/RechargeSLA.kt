/*
 * Serializable title and URL pair; equality and copy come from the data class.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class RechargeSLA(
        val title: String,
        val url: String
) : Serializable
