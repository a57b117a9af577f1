/*
 * Serializable button description whose three nullable fields start as empty strings.
 */
package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

class ButtonVO : Serializable {
    var scheme:String? = ""
    var buttonText:String? = ""
    var type:String? = ""
}
