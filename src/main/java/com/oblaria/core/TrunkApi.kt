/*
 * Defines the synchronous and callback entry points to which BusRouter forwards caller parameters.
 */
package com.oblaria.core

interface TrunkApi {
    fun call(vararg params: Any?): Any?
    fun callAsync(function: ((com.oblaria.core.Result) -> Unit)?, vararg params: Any?)
}
