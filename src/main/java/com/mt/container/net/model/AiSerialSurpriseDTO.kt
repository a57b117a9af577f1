/*
 * Serializable data record for one entry of AiSerialModel.surpriseList.
 */
package com.mt.container.net.model

import java.io.Serializable

data class AiSerialSurpriseDTO(
    var background: String,
    var surprise: String,
    var story: String,
    var backgroundName: String,
    val backgroundSize: Int,
    var condition: String
) : Serializable
