/*
 * Returns the web page URL for the current build mode, read fresh from DebugService on every call.
 * Debug mode gives the test host, log-enabled mode gives the UAT host, and anything else gives
 * production.
 */
package app.preference

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.debugservice.DebugService

import kotlin.jvm.JvmStatic

object ServerUrls {

    @JvmStatic
    fun getSedanUrl(): String {
        AppMethodBeat.i(82808)
        val sedanUrl = when {
            // Debug mode is checked first, so when debug mode and logging are both on, the test
            // URL wins over UAT.
            DebugService.getInstance().isDebugMode ->
                "https://test-web.h5site.example/sedan" // 测试环境
            DebugService.getInstance().isLogEnabled ->
                "https://uat-web.h5site.example/sedan" // UAT环境
            else ->
                "https://web.h5site.example/sedan" // 生产环境
        }
        AppMethodBeat.o(82808)
        return sedanUrl
    }

    @JvmStatic
    fun getHelpUrl(): String {
        AppMethodBeat.i(82815)
        val helpUrl = when {
            // Uses the same precedence as getSedanUrl: debug, then logging, then production.
            DebugService.getInstance().isDebugMode ->
                "https://test-web.h5site.example/help" // 测试环境
            DebugService.getInstance().isLogEnabled ->
                "https://uat-web.h5site.example/help" // UAT环境
            else ->
                "https://web.h5site.example/help" // 生产环境
        }
        AppMethodBeat.o(82815)
        return helpUrl
    }
}
