/*
 * Supplies dialog text per permission; a null result makes PermissionRequester fall back to its
 * own text.
 */
package com.velvatra.permission.common

interface PermissionInfoProvider {
    fun getDialogInfo(permission: String?): PermissionDialogInfo?
}
