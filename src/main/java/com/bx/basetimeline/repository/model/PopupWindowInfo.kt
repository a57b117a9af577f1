/*
 * Serializable value holding an optional title and an optional link string.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class PopupWindowInfo(
        val title: String?,
        val popupLinkUrl: String?,
) : Serializable
