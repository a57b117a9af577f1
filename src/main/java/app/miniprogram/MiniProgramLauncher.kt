/*
 * Opens a WeChat mini program at a given path. It does nothing when either argument is null or
 * empty, shows a toast and stops when WeChat is not installed, and otherwise sends a launch
 * request.
 */
package app.miniprogram

import app.toast.LuxToast
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService

object MiniProgramLauncher {
    fun launch(userName: String?, path: String?) {
        if (userName.isNullOrEmpty() || path.isNullOrEmpty()) {
            return
        }
        val wxapi: IWXAPI = WXAPIFactory.createWXAPI(EnvironmentService.getInstance().context, "")
        if (!wxapi.isWXAppInstalled) {
            LuxToast.showIconFont("")
            return
        }
        if (!wxapi.isWXAppInstalled) {
            LuxToast.showIconFont("")
            return
        }
        val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        // 2 = preview, 0 = release
        req.miniprogramType = if ((DebugService.getInstance().isDebugMode || DebugService.getInstance().isLogEnabled)) 2 else 0
        wxapi.sendReq(req)
    }
}
