/*
 * Serializable holder pairing an optional CustomParam with a mutable list of ContentEntity.
 */
package com.velvatra.demeter.entity

import java.io.Serializable

class DemeterEntity(
        var customParam: CustomParam? = null,
        var content: MutableList<ContentEntity>? = null
): Serializable
