/*
 * Fetches album banner data: each call obtains the AlbumBannerService from ApiServiceManager and
 * applies the RxSchedulers.ioToMain() transformer to its loadBanners Flowable before handing it
 * back.
 */
package app.album

import com.bx.imagepicker.imagepick.repository.model.AlbumBannerBO
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import io.reactivex.Flowable

object AlbumBannerApi {

    init {
        AppMethodBeat.i(30591)
        AppMethodBeat.o(30591)
    }

    @JvmStatic
    fun fetchBanners(): Flowable<ResponseResult<AlbumBannerBO>> {
        AppMethodBeat.i(30588)
        // Nothing is cached here, so the service lookup and transformer are applied anew on every
        // call.
        val loadBannerObservable = ApiServiceManager.getInstance()
                .obtainService(AlbumBannerService::class.java)
                .loadBanners()
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(30588)
        return loadBannerObservable
    }

}
