/*
 * Keeps an in-memory set of known session ids behind a lazily created singleton. Callers check
 * membership with containsSessionId and add or remove ids through setSessionIdCached, where null
 * or empty ids are ignored. As a UserListener, a login callback with a null user empties the set.
 */
package session.cache

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.adapter.interfaces.UserListener
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 会话缓存列表(目前已有的会话Id缓存)
 */
internal class SessionCache private constructor() : UserListener {

    companion object {
        private var instance: SessionCache? = null

        @Synchronized
        fun getInstance(): SessionCache {
            AppMethodBeat.i(109442)
            // ensureInstance assigns instance before reading it back, so the non-null assertion
            // cannot fail here.
            val ensureInstance = ensureInstance()!!
            AppMethodBeat.o(109442)
            return ensureInstance
        }

        /**
         * Every return path in this file pairs AppMethodBeat.o with the same id passed to
         * AppMethodBeat.i.
         */
        private fun ensureInstance(): SessionCache? {
            AppMethodBeat.i(109436)
            if (instance == null) {
                instance = SessionCache()
            }
            val current = instance
            AppMethodBeat.o(109436)
            return current
        }
    }


    /**
     * Reads need no lock because each write copies the backing array, and adding an id that is
     * already present leaves the set unchanged.
     */
    private val sessionIds = CopyOnWriteArraySet<String>()

    /**
     * 会话id是否存在
     */
    fun containsSessionId(sessionId: String?): Boolean {
        AppMethodBeat.i(117431)
        // A null or empty id always reports false without touching the set.
        if (TextUtils.isEmpty(sessionId)) {
            AppMethodBeat.o(117431)
            return false
        }
        val contains = sessionIds.contains(sessionId)
        AppMethodBeat.o(117431)
        return contains
    }

    /**
     * 设置缓存
     */
    fun setSessionIdCached(sessionId: String?, add: Boolean) {
        AppMethodBeat.i(117434)
        // Null or empty ids are ignored, so they are never stored and never removed.
        if (TextUtils.isEmpty(sessionId)) {
            AppMethodBeat.o(117434)
            return
        }
        if (add) {
            // The safe call only gives the compiler a non-null value, because the isEmpty check
            // above does not smart-cast sessionId.
            sessionId?.run {
                sessionIds.add(this)
            }
        } else {
            sessionId?.run {
                sessionIds.remove(this)
            }
        }
        AppMethodBeat.o(117434)
    }

    override fun onLogin(user: LoginUser?) {
        AppMethodBeat.i(117439)
        // Only a null user clears the cache; a non-null login keeps the ids cached so far.
        if (user == null) {
            sessionIds.clear()
        }
        AppMethodBeat.o(117439)
    }
}
