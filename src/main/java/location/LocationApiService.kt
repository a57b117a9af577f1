/*
 * Declares the Retrofit POST endpoints that LocationApi calls. Each one sends a prebuilt body and
 * returns a Flowable of ResponseResult.
 */
package location

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.amap.network.model.AddressInfo

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

@Host("https://api.service.example")
interface LocationApiService {
    @POST("{app}/v1/location/report")
    fun reportLocation(@Path("app") app: String, @Body requestBody: RequestBody): Flowable<ResponseResult<String>>

    /**
     * Under Retrofit's URL rules, this leading slash resolves from the host root, while the report
     * path resolves relative to the base URL.
     */
    @POST("/config/v1/location")
    fun fetchAddressInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<AddressInfo>>
}
