/*
 * Serializable value with four optional strings and two Int limits that must always be present.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class PublishGuideBO(val title: String?, val content: String?, val scheme: String?,
						  val guideTopicId: String?,
						  val timeLimit: Int, val countLimit: Int) : Serializable
