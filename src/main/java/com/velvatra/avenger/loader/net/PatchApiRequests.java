package com.velvatra.avenger.loader.net;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.avenger.loader.model.PatchRequestInfo;

import io.reactivex.e_2;

/**
 * Builds the pull and ack bodies. Parameter keys are the field names the server reads, so a
 * renamed key such as error_msg changes the request.
 */
public class PatchApiRequests {

    /**
     * 拉补丁包信息
     */
    public static e_2<PatchApiInfo> pullPatchInfo(PatchRequestInfo requestInfo) {
        AppMethodBeat.i(117032);
        // Pull sends only the identity fields (uid, appId, appVer, platform, channel) so the
        // server can choose patches for this install.
        e_2<PatchApiInfo> observable = ApiServiceManager.getInstance().obtainService(PatchApiService.class)
                .pullPatch(RequestParam.paramBuilder()
                        .putParam("uid", requestInfo.uid)
                        .putParam("appId", requestInfo.appId)
                        .putParam("appVer", requestInfo.appVer)
                        .putParam("platform", requestInfo.platform)
                        .putParam("channel", requestInfo.channel)
                        .build().getRequestBody())
                .b(new ResponseFunc<>())
                .a(RxSchedulers.ioToMain());
        AppMethodBeat.o(117032);
        return observable;
    }

    /**
     * 上报结果
     */
    public static e_2<Object> ackPatch(PatchRequestInfo requestInfo) {
        AppMethodBeat.i(117036);
        e_2<Object> observable = ApiServiceManager.getInstance().obtainService(PatchApiService.class)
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
                .b(new ResponseFunc<>())
                .a(RxSchedulers.ioToMain());
        AppMethodBeat.o(117036);
        return observable;
    }
}
