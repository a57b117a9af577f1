/*
 * Holds the old and new passwords for a password change; every field is nullable.
 */
package com.mt.login.repository.model

import java.io.Serializable

data class EditPwdRequest(

    val userId: String?,
    val uid :String?,
    val oldPassword: String?,
    val newPassword: String?,
    val type: Int?
): Serializable
