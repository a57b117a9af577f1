/*
 * Builds request bodies for the relation endpoints and returns their Flowables with scheduling
 * applied. Each method puts its arguments into a RequestParam, turns it into a body, obtains
 * FollowApi from the shared ApiServiceManager and composes RxSchedulers.ioToMain. The
 * AppMethodBeat i and o pair, which uses one id per method, closes as soon as the Flowable is
 * assembled. That is before any request is sent, since the Retrofit call only starts on subscribe.
 */
package aboutme.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.fragment.FollowAction
import com.bx.attention.repository.model.FollowSource
import com.mt.aboutme.net.response.relation.FollowUser
import com.mt.repository.model.PageModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable

object FollowService {

    /**
     * The fans and follow pages differ only in the endpoint and in the default star, which is 0
     * here and 1 in getFollowPage. Anchor and size go through unchanged, with no range check.
     */
    fun getFansPage(star: Int = 0, anchor: String?, size: Int = 20): Flowable<ResponseResult<PageModel<FollowUser>>> {
        AppMethodBeat.i(85659)
        val params = RequestParam
            .paramBuilder()
            .putParam("star", star)
            .putParam("anchor", anchor)
            .putParam("size", size)
            .build()
        val body = params
            .requestBody
        val api = ApiServiceManager
            .getInstance()
            .obtainService(FollowApi::class.java)
        return api
            .getFansList(body)
            .compose(
                RxSchedulers.ioToMain()
            ).apply {
                AppMethodBeat.o(85659)
            }
    }

    fun getFollowPage(star: Int = 1, anchor: String?, size: Int = 20): Flowable<ResponseResult<PageModel<FollowUser>>> {
        AppMethodBeat.i(85677)
        val params = RequestParam
            .paramBuilder()
            .putParam("star", star)
            .putParam("anchor", anchor)
            .putParam("size", size)
            .build()
        val body = params
            .requestBody
        val api = ApiServiceManager
            .getInstance()
            .obtainService(FollowApi::class.java)
        return api
            .getFollowList(body)
            .compose(
                RxSchedulers.ioToMain()
            ).apply {
                AppMethodBeat.o(85677)
            }
    }


    /**
     * Source and action are sent as whatever their getSource and getValue return, not as the
     * Kotlin enum names.
     */
    fun follow(toUid: String, source: FollowSource, action: FollowAction): Flowable<ResponseResult<String>> {
        AppMethodBeat.i(85699)
        val params = RequestParam
            .paramBuilder()
            .putParam("toUid", toUid)
            .putParam("source", source.getSource())
            .putParam("action", action.getValue())
            .build()
        val body = params
            .requestBody
        val api = ApiServiceManager
            .getInstance()
            .obtainService(FollowApi::class.java)
        return api
            .follow(body)
            .compose(
                RxSchedulers.ioToMain()
            ).apply {
                AppMethodBeat.o(85699)
            }

    }
}
