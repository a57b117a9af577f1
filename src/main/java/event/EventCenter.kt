/*
 * The companion forwards every call to one shared instance, and the names register, subscribe and
 * observe, and post, send and dispatchEvent, are plain aliases. All listeners sit in a single list
 * that is locked for each change and each read.
 */
package event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * In-process event bus keyed by event name. A listener belongs to an owner; it is removed with
 * unregister(owner), or when the owner is a LifecycleOwner that is destroyed. post() calls the
 * listeners on the posting thread; a one-argument listener gets the payload (null when none).
 */
class EventCenter {

    /**
     * Both callback arities are stored as Function<*> and told apart by runtime type in post().
     */
    private class Entry(val event: String, val owner: Any, val callback: Function<*>)

    private val entries = ArrayList<Entry>()

    fun register(event: String, owner: Any, callback: () -> Unit) = add(event, owner, callback)

    fun register(event: String, owner: Any, callback: (Any?) -> Unit) = add(event, owner, callback)

    fun subscribe(event: String, owner: Any, callback: () -> Unit) = add(event, owner, callback)

    fun subscribe(event: String, owner: Any, callback: (Any?) -> Unit) = add(event, owner, callback)

    @JvmOverloads
    fun post(event: String, payload: Any? = null) {
        /**
         * Listeners are copied under the lock and called outside it, in registration order. A
         * listener may therefore register or unregister during post(), but a listener removed
         * during this post still receives this event.
         */
        val targets = synchronized(entries) { entries.filter { it.event == event } }
        for (entry in targets) {
            @Suppress("UNCHECKED_CAST")
            when (val callback = entry.callback) {
                is Function0<*> -> callback.invoke()
                is Function1<*, *> -> (callback as Function1<Any?, Any?>).invoke(payload)
            }
        }
    }

    fun unregister(owner: Any) {
        // Owners are compared by identity, so an equal but different object keeps its listeners.
        synchronized(entries) { entries.removeAll { it.owner === owner } }
    }

    fun unregister(event: String, owner: Any) {
        // Only this event's entries go; the owner's lifecycle observer stays attached.
        synchronized(entries) { entries.removeAll { it.event == event && it.owner === owner } }
    }

    private fun add(event: String, owner: Any, callback: Function<*>) {
        // Duplicates are allowed: registering the same callback twice makes it run twice per post.
        synchronized(entries) { entries.add(Entry(event, owner, callback)) }
        if (owner is LifecycleOwner) {
            // Each add attaches its own observer, and on ON_DESTROY it removes all of the owner's
            // entries, not just this one.
            owner.lifecycle.addObserver(LifecycleEventObserver { _, e ->
                if (e == Lifecycle.Event.ON_DESTROY) unregister(owner)
            })
        }
    }

    companion object {
        @JvmField
        val instance = EventCenter()

        fun register(event: String, owner: Any, callback: () -> Unit) = instance.register(event, owner, callback)

        fun register(event: String, owner: Any, callback: (Any?) -> Unit) = instance.add(event, owner, callback)

        @JvmName("registerTyped")
        fun <T> register(event: String, owner: Any, callback: (T) -> Unit) = instance.add(event, owner, callback)

        fun subscribe(event: String, owner: Any, callback: (Any?) -> Unit) = instance.add(event, owner, callback)

        @JvmName("subscribeTyped")
        fun <T> subscribe(event: String, owner: Any, callback: (T) -> Unit) = instance.add(event, owner, callback)

        fun observe(event: String, owner: Any, callback: (Any?) -> Unit) = instance.add(event, owner, callback)

        fun post(event: String, payload: Any? = null) = instance.post(event, payload)

        fun send(event: String, payload: Any? = null) = instance.post(event, payload)

        fun dispatchEvent(event: String, payload: Any? = null) = instance.post(event, payload)

        fun unregister(owner: Any) = instance.unregister(owner)

        fun unregister(event: String, owner: Any) = instance.unregister(event, owner)

        fun unsubscribe(owner: Any) = instance.unregister(owner)
    }
}
