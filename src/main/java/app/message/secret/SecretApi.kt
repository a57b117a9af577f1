/*
 * Declares the Retrofit GET endpoint that returns a MessageSecret wrapped in ResponseResult as an
 * RxJava Flowable; callers supply the Cache-Control header value.
 */
package app.message.secret

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.hermes.channel.net.entity.MessageSecret
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Header

@Host("")
interface SecretApi {
    @GET("/msg/message/secret")
    fun getSecret(
        @Header("Cache-Control") cache: String,
    ): Flowable<ResponseResult<MessageSecret>>
}
