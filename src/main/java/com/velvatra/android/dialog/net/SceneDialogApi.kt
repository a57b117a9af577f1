/*
 * Static entry points for scene pop-ups: each builds a request body, calls SceneDialogService from
 * ApiServiceManager, and composes the returned Flowable with RxSchedulers.ioToMain().
 */
package com.velvatra.android.dialog.net

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.util.AppUtils
import device.AbiUtils
import io.reactivex.Flowable

object SceneDialogApi {

    @JvmStatic
    fun fetchSceneDialogs(versionCode: Long?, isColdBoot: Int?, isRecall: Int?, scene: String?): Flowable<ResponseResult<List<CommonDialogMo>>> {
        AppMethodBeat.i(58330);
        // The body also gets the device's supported ABIs from AbiUtils at call time, while the
        // caller's four arguments pass through as given, nulls included.
        val fetchSceneDialogs = ApiServiceManager.getInstance().obtainService(SceneDialogService::class.java).fetchSceneDialogs(SceneDialogRequest(versionCode, isColdBoot, isRecall, scene, AbiUtils.INSTANCE.supportedAbis()))
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(58330);
        return fetchSceneDialogs
    }

    @JvmStatic
    fun reportSceneDialog(scene: String?, type: String?, subScene: String?, businessKey: String?, popupContentId: String?): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(58348);
        // versionCode comes from AppUtils rather than the caller, and stays null when AppUtils
        // returns null.
        val reportScene = ApiServiceManager.getInstance().obtainService(SceneDialogService::class.java).reportScene(SceneDialogReportRequest(scene, type, subScene, businessKey, AppUtils.getVersionCode()?.toLong(), popupContentId)).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(58348);
        return reportScene
    }

}
