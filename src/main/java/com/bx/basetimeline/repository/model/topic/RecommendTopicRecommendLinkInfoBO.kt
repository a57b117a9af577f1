/*
 * Serializable link pair whose URL and text both default to empty strings.
 */
package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

data class RecommendTopicRecommendLinkInfoBO(val linkUrl:String? = "",val linkText:String? = ""):Serializable
