/*
 * Generic serializable wrapper of a Status, optional data and optional message; serializing works
 * only if data is serializable too.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class Resource<T>(val status: Status, val data: T?, val message: String?) : Serializable {
	/**
	 * This empty companion lets extension functions be called on Resource itself.
	 */
	companion object
}
