/*
 * Builds the two hot-patch calls: each copies fields of a PatchRequestInfo into a request body,
 * posts it through the PatchApiService proxy, unwraps the ResponseResult envelope with
 * ResponseFunc and applies the ioToMain transformer to the returned Flowable.
 */
package com.velvatra.avenger.loader.net;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.avenger.loader.model.PatchRequestInfo;

import io.reactivex.Flowable;

public class PatchApiRequests {

    /**
     * 拉补丁包信息
     */
    public static Flowable<PatchApiInfo> pullPatchInfo(PatchRequestInfo requestInfo) {
        AppMethodBeat.i(117032);
        // The parameter keys are the names the server reads; the pull sends only identity fields,
        // while the ack below adds component, patch version, upgrade type, options, status and
        // error message.
        Flowable<PatchApiInfo> observable = ApiServiceManager.getInstance().obtainService(PatchApiService.class)
                .pullPatch(RequestParam.paramBuilder()
                        .putParam("uid", requestInfo.uid)
                        .putParam("appId", requestInfo.appId)
                        .putParam("appVer", requestInfo.appVer)
                        .putParam("platform", requestInfo.platform)
                        .putParam("channel", requestInfo.channel)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(117032);
        return observable;
    }

    /**
     * 上报结果
     */
    public static Flowable<Object> ackPatch(PatchRequestInfo requestInfo) {
        AppMethodBeat.i(117036);
        // Reports the outcome of handling a patch; the result is typed as Object, so callers learn
        // little beyond whether the stream succeeds or errors.
        Flowable<Object> observable = ApiServiceManager.getInstance().obtainService(PatchApiService.class)
                .ackPatch(RequestParam.paramBuilder()
                        .putParam("uid", requestInfo.uid)
                        .putParam("appId", requestInfo.appId)
                        .putParam("appVer", requestInfo.appVer)
                        .putParam("platform", requestInfo.platform)
                        .putParam("channel", requestInfo.channel)
                        .putParam("component", requestInfo.component)
                        .putParam("patchVer", requestInfo.patchVer)
                        .putParam("upgradeType", requestInfo.upgradeType)
                        .putParam("options", requestInfo.options)
                        .putParam("status", requestInfo.status)
                        .putParam("error_msg",requestInfo.error_msg)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(117036);
        return observable;
    }
}
