/*
 * Lazily created singleton that records whether a login callback has arrived; the flag starts
 * false, onLogin sets it, and nothing in this class sets it back.
 */
package login

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.adapter.interfaces.ListenerMarker
import com.velvatra.hermes.sdk.adapter.interfaces.UserListener
import com.velvatra.hermes.sdk.adapter.login.LoginUser

class LoginStateManager : UserListener, ListenerMarker {
    private var isLogin: Boolean = false

    /**
     * Sets the flag even when loginUser is null, unlike IMConfigManager, which skips a null user.
     */
    override fun onLogin(loginUser: LoginUser?) {
        this.isLogin = true
    }

    fun isLoggedIn(): Boolean {
        return this.isLogin
    }

    companion object {
        init {
            AppMethodBeat.i(116007)
            AppMethodBeat.o(116007)
        }

        private var instance: LoginStateManager? = null

        private fun ensureInstance(): LoginStateManager? {
            AppMethodBeat.i(117338)
            if (instance == null) {
                instance = LoginStateManager()
            }
            val instance = instance
            AppMethodBeat.o(117338)
            return instance
        }

        /**
         * Synchronized so concurrent first calls share one instance; ensureInstance assigns before
         * it returns, so under this lock the throw is not reached.
         */
        @Synchronized
        fun getInstance(): LoginStateManager {
            AppMethodBeat.i(117344)
            val instance = ensureInstance() ?: throw NullPointerException()
            AppMethodBeat.o(117344)
            return instance
        }
    }
}
