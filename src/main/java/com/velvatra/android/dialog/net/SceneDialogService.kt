package com.velvatra.android.dialog.net

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.e_2
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Both paths have no leading slash, so they are appended to this host.
 */
@Host("https://api.service.example")
interface SceneDialogService {

    /**
     * 通用弹窗上报
     */
    @POST("config/v2/common/popup/report")
    fun reportScene(@Body request: SceneDialogReportRequest): e_2<ResponseResult<Any>>

    /**
     * 通用弹窗协议
     */
    @POST("config/v2/common/popup")
    fun fetchSceneDialogs(@Body request: SceneDialogRequest): e_2<ResponseResult<List<CommonDialogMo>>>

}
