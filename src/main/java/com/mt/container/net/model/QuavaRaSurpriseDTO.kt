package com.mt.container.net.model

import java.io.Serializable

/**
 * Serialized as an element of QuavaRaModel.surpriseList. Only backgroundSize is read-only.
 */
data class QuavaRaSurpriseDTO(
    var background: String,
    var surprise: String,
    var story: String,
    var backgroundName: String,
    val backgroundSize: Int,
    var condition: String
) : Serializable
