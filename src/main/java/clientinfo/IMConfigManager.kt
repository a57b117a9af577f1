/*
 * Lazily created singleton that handles logins: for a non-null user it asks ClientIdManager for a
 * client id and server time, and keeps the first server time it gets in syncTime.
 */
package clientinfo

import im.clientid.ClientIdManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.adapter.interfaces.LoginListener
import com.velvatra.hermes.sdk.adapter.login.LoginUser

class IMConfigManager : LoginListener {
    private val tag: String? = "IMConfigManager"
    private var syncTime: Long = 0L

    override fun onLogin(loginUser: LoginUser?) {
        AppMethodBeat.i(112710)
        if (loginUser != null) {
            ClientIdManager.requestClientIdAndServerTime { serverTime ->
                AppMethodBeat.i(115700)
                // Zero means unset, so only the first server time is kept and later logins leave
                // syncTime unchanged.
                if (syncTime == 0L) {
                    syncTime = serverTime
                }
                AppMethodBeat.o(115700)
            }
        }
        AppMethodBeat.o(112710)
    }
    companion object {
        init {
            AppMethodBeat.i(112719)
            AppMethodBeat.o(112719)
        }

        private var instance: IMConfigManager? = null

        /**
         * Synchronized on the companion, so concurrent first calls get a single instance;
         * ensureInstance takes no lock of its own and relies on this.
         */
        @Synchronized
        fun getInstance(): IMConfigManager {
            AppMethodBeat.i(112846)
            val instance = ensureInstance() ?: throw NullPointerException()
            AppMethodBeat.o(112846)
            return instance
        }

        private fun ensureInstance(): IMConfigManager? {
            AppMethodBeat.i(112840)
            if (instance == null) {
                instance = IMConfigManager()
            }
            val instance = instance
            AppMethodBeat.o(112840)
            return instance
        }
    }

}
