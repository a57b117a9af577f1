/*
 * Serializable page of results; every field is nullable, so callers must handle absent values.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class PageResult<T : Serializable>(
    val count: Long? = null,
    val end: Boolean? = null,
    val list: List<T>? = null,
    val anchor: String? = null,
    val emptyMsg: String? = null,
    val sign: String? = null
) : Serializable
