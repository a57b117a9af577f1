/*
 * Keeps a clipboard state integer in a key-value store named "YppPermission", shared through the
 * one object that getInstance returns. setClipboardState and getClipboardState both use
 * KEY_CLIPBOARD_STATE, so a value written by the first is what the second reads back.
 */
package com.velvatra.permission.common

import com.bx.soraka.trace.core.AppMethodBeat
import storage.NamedKeyValueStore

class YppPermissionCache :
        NamedKeyValueStore("YppPermission") {

    init {
        AppMethodBeat.i(122718)
        AppMethodBeat.o(122718)
    }

    fun getClipboardState(): Int {
        AppMethodBeat.i(122713)
        // The stored value is read as a Number and narrowed to Int, and an unset key yields the
        // default 0.
        val clipboardState = (get(KEY_CLIPBOARD_STATE, 0) as Number).toInt()
        AppMethodBeat.o(122713)
        return clipboardState
    }

    fun setClipboardState(state: Int) {
        AppMethodBeat.i(122715)
        put(KEY_CLIPBOARD_STATE, state)
        AppMethodBeat.o(122715)
    }

    companion object {

        const val KEY_CLIPBOARD_STATE = "key_clipboard_state"

        private lateinit var instance: YppPermissionCache

        /**
         * Builds the store on the first call and returns that same object afterwards.
         */
        @Synchronized
        fun getInstance(): YppPermissionCache {
            AppMethodBeat.i(122698)
            // Only the first call builds the store; later calls return that same object, so all
            // callers share one store.
            if (!::instance.isInitialized) {
                synchronized(YppPermissionCache::class.java) {
                    instance =
                        YppPermissionCache()
                }
            }
            AppMethodBeat.o(122698)
            return instance
        }
    }
}
