/*
 * Routes string payloads to plugins that are registered by event name, using a single map held by
 * this object.
 */
package h5.bridge

import com.bx.soraka.trace.core.AppMethodBeat

import java.util.HashMap

object EventDispatcher {

    private val plugins =  HashMap<String, EventPlugin>()

    fun registerPlugin(event: String, plugin: EventPlugin) {
        AppMethodBeat.i(82582)
        // Registering the same event name again replaces the earlier plugin.
        plugins[event] = plugin
        AppMethodBeat.o(82582)
    }

    fun dispatchEvent(event: String, payLoad: String) {
        AppMethodBeat.i(82588)
        // An event with no plugin is dropped silently.
        plugins[event]?.dispatch(payLoad)
        AppMethodBeat.o(82588)
    }

    interface EventPlugin {
        fun dispatch(payLoad: String)
    }
}
