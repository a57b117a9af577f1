package config

import com.velvatra.debugservice.DebugService

/**
 * Description: 帮助url
 */
object HelpUrls {
    /**
     * 帮助
     */
    @JvmStatic
    val helpUrl: String
        get() = (if (DebugService.getInstance().isDebugMode()) {
            //测试环境
            "https://test-h5.app.example"
        } else if (DebugService.getInstance().isLogEnabled()) {
            //UAT
            "https://uat-h5.app.example"
        } else {
            //正式环境
            "https://h5.app.example"
        }) + "/app/help/index#/"
}
