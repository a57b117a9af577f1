/*
 * Gives BusTrunk no-op defaults: call returns null and callAsync never invokes its callback.
 */
package com.oblaria.core

/**
 * 上下文敏感的Service简易抽象类.
 */
abstract class BusTrunkAdapter : com.oblaria.core.BusTrunk() {
    override fun call(vararg params: Any?): Any? = null

    override fun callAsync(function: ((com.oblaria.core.Result) -> Unit)?, vararg params: Any?) {

    }
}
