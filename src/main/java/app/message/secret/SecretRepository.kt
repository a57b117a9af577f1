/*
 * Gives callers the message secret stream: it obtains SecretApi from ApiServiceManager, sends the
 * request with a cache header built for the given uid, and composes the result with
 * RxSchedulers.ioToMain.
 */
package app.message.secret

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.cache.YppCacheStrategy
import com.elralix.net.lift.RxSchedulers
import com.velvatra.hermes.channel.net.entity.MessageSecret
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

object SecretRepository {

    fun fetchSecret(uid: String): Flowable<ResponseResult<MessageSecret>> {
        AppMethodBeat.i(105421)
        val ob = ApiServiceManager.getInstance().obtainService(SecretApi::class.java)
            .getSecret(YppCacheStrategy.priorityNetWork(30, TimeUnit.DAYS, uid))
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(105421)
        return ob
    }
}
