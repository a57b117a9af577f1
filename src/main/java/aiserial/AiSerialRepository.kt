/*
 * Gives callers the AI serial list request with threading already composed onto it.
 */
package aiserial

import com.mt.container.net.model.AiSerialModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.velvatra.hermes.sdk.net.entity.PageResult

import io.reactivex.Flowable

object AiSerialRepository {
    /**
     * Obtains the service from the shared manager on each call, then applies the ioToMain
     * transformer before returning the stream.
     */
    fun fetchSerialList(): Flowable<ResponseResult<PageResult<AiSerialModel>>> =
        ApiServiceManager.getInstance().obtainService(AiSerialApi::class.java)
            .fetchPreSerialList().compose(RxSchedulers.ioToMain())
}
