/*
 * Retrofit contract for scene pop-ups: one POST fetches a CommonDialogMo list, and the other
 * reports a pop-up with an untyped result.
 */
package com.velvatra.android.dialog.net

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.service.example")
interface SceneDialogService {

    /**
     * 通用弹窗上报
     */
    @POST("config/v2/common/popup/report")
    fun reportScene(@Body request: SceneDialogReportRequest): Flowable<ResponseResult<Any>>

    /**
     * 通用弹窗协议
     */
    @POST("config/v2/common/popup")
    fun fetchSceneDialogs(@Body request: SceneDialogRequest): Flowable<ResponseResult<List<CommonDialogMo>>>

}
