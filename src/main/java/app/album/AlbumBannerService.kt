/*
 * Declares the Retrofit service for the album banner request: loadBanners sends a POST with no
 * parameters to the banner path on the @Host address.
 */
package app.album

import com.bx.imagepicker.imagepick.repository.model.AlbumBannerBO
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.POST

@Host("https://api.app.example")
interface AlbumBannerService {

    @POST("/resource/v1/album/banner")
    fun loadBanners(): Flowable<ResponseResult<AlbumBannerBO>>

}
