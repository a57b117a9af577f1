/*
 * Serializable banner record holding a content id, an image URL and a scheme.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class RechargeBanner(val appkitContentId: String, val imageUrl: String, val scheme: String): Serializable
