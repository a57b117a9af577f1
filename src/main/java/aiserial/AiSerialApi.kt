/*
 * Declares the Retrofit endpoint for the AI serial list: one POST with no body, whose reply
 * arrives as a Flowable of a wrapped page of serial models.
 */
package aiserial

import com.mt.container.net.model.AiSerialModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.hermes.sdk.net.entity.PageResult

import io.reactivex.Flowable

import retrofit2.http.POST

@Host("https://gateway.app.example")
interface AiSerialApi {

    /**
     * AI漫剧列表
     */
    @POST("/ai/serial/pre/list")
    fun fetchPreSerialList(): Flowable<ResponseResult<PageResult<AiSerialModel>>>

}
