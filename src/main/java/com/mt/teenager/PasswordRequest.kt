/*
 * Serializable data class wrapping one non-null password string.
 */
package com.mt.teenager

data class PasswordRequest(
    val password: String,
) : java.io.Serializable
