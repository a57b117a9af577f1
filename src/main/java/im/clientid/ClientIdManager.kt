/*
 * Fetches the IM client id and server time by polling. A Flowable.interval fires every 3 seconds,
 * and each tick that finds no request in flight calls SessionHttpManager.requestClientId. A
 * non-null response updates ClientId and ServerTime, passes the server time in milliseconds to the
 * caller's callback, then disposes the subscription. A null response only clears the in-flight
 * flag, so a later tick tries again.
 */
package im.clientid

import clientinfo.ClientId
import clientinfo.ServerTime
import com.bx.soraka.trace.core.AppMethodBeat
import hermes.log.HermesLog
import im.session.api.SessionHttpManager
import java.util.concurrent.TimeUnit
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

object ClientIdManager {

    private var key: String = "ClientIdServerTime"

    /**
     * Polls every 3 seconds until the client id and server time have been fetched,
     * then passes the server time to [callback].
     */
    fun requestClientIdAndServerTime(callback: (serverTime: Long) -> Unit) {
        AppMethodBeat.i(101905)
        var disposable: Disposable? = null
        var isRequesting = false
        disposable = io.reactivex.Flowable.interval(3000, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Long> {
                fun onTick(tick: Long?) {
                    AppMethodBeat.i(116808)
                    // Ticks that arrive while a request is still pending are skipped, not queued,
                    // so slow responses do not pile up repeated requestClientId calls.
                    if (isRequesting) {
                        return AppMethodBeat.o(116808)
                    }
                    isRequesting = true
                    SessionHttpManager.requestClientId() {
                        AppMethodBeat.i(120889)
                        if (it != null) {
                            HermesLog.logDebug(key, "initClientIdAndServerTime response: $it")
                            // A missing serverTime becomes "0", so both the offset update and the
                            // callback receive 0L.
                            val serverTime = it.serverTime ?: "0"
                            val severTimeMillis: Long = serverTime.toLong()
                            val id = it.imClientId
                            ClientId.updateClientId(id)
                            ServerTime.updateOffset(severTimeMillis)
                            callback(severTimeMillis)
                            // Fetched: the poll ends.
                            disposable?.dispose()
                        }
                        isRequesting = false
                        AppMethodBeat.o(120889)
                    }
                    AppMethodBeat.o(116808)
                }

                override fun accept(t: Long?) {
                    AppMethodBeat.i(116804)
                    onTick(t)
                    AppMethodBeat.o(116804)
                }
            })

        AppMethodBeat.o(101905)
    }

}
