/*
 * Serializable, nullable pairing of a jump scheme string and its description.
 */
package com.mt.repository.model

import java.io.Serializable

data class JumpComponent(var jumpScheme:String? = null,
                    var desc:String? = null
                    ):Serializable
