/*
 * Declares the relation endpoints for fan lists, follow lists and the follow action as Retrofit
 * POST calls. Each takes a prebuilt JSON body and yields a Flowable of the wrapped server result;
 * the two list calls return pages.
 */
package aboutme.api

import com.mt.aboutme.net.response.relation.FollowUser
import com.mt.repository.model.PageModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.service.example")
interface FollowApi {
    @POST("commonUser/relation/v1/query/fans/list")
    fun getFansList(@Body body: RequestBody): Flowable<ResponseResult<PageModel<FollowUser>>>

    @POST("commonUser/relation/v1/query/follow/list")
    fun getFollowList(@Body body: RequestBody): Flowable<ResponseResult<PageModel<FollowUser>>>

    @POST("commonUser/relation/v1/follow")
    fun follow(@Body body: RequestBody): Flowable<ResponseResult<String>>
}
