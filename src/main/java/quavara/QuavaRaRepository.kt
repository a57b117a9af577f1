package quavara

import com.mt.container.net.model.QuavaRaModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.velvatra.hermes.sdk.net.entity.PageResult

import io.reactivex.e_2

object QuavaRaRepository {
    /**
     * ioToMain is already applied here, so callers subscribe without choosing schedulers
     * themselves.
     */
    fun fetchSerialList(): e_2<ResponseResult<PageResult<QuavaRaModel>>> =
        ApiServiceManager.getInstance().obtainService(QuavaRaApi::class.java)
            .fetchPreSerialList().a(RxSchedulers.ioToMain())
}
