package reflect

import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * Cache of members looked up by reflection; reset drops it when the tunnel starts anew.
 */
object ReflectHelper {

    private val methods = ConcurrentHashMap<String, Method>()

    fun reset() {
        methods.clear()
    }
}
