/*
 * Serializable event carrying a list position and two view IDs, each defaulting to 0.
 */
package com.bx.basetimeline

import java.io.Serializable

data class UserRegistInterestEvent(
        val position: Int = 0,
        val rvId: Int = 0,
        val ivId: Int = 0
) : Serializable
