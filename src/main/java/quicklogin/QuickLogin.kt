/*
 * Exposes a quick-login module, reached through BusRouter at route "/quick/login", as plain calls
 * on a singleton. Each method sends a named action with the environment context and casts or
 * stringifies the reply. Through invokeSafely or invokeSafelyWithDefault, any Throwable becomes
 * false, "" or a silent no-op. Every body, inner lambdas included, is bracketed by
 * AppMethodBeat.i/o with matching ids. checkPreLogin combines the init, has-prelogin and success
 * queries to answer a callback at once or register it with the module, while loginAuth reports
 * through its callback.
 */
package quicklogin

import android.content.Context
import com.oblaria.core.BusRouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import log.Logger

object QuickLogin {

    private var cachedValue: String? = null

    fun isPreLoginSuccess(): Boolean {
        AppMethodBeat.i(3574)
        val value = invokeSafelyWithDefault({
            AppMethodBeat.i(12283)
            // A null or non-Boolean reply makes the cast throw, which is caught and yields false.
            val preLoginSuccess = BusRouter.call(EnvironmentService.getInstance().context, "/quick/login", "isPreLoginSuccess") as Boolean
            AppMethodBeat.o(12283)
            preLoginSuccess
        }, false)
        AppMethodBeat.o(3574)
        return value
    }

    fun getSecurityNum(): String {
        AppMethodBeat.i(3579)
        val value = invokeSafelyWithDefault({
            AppMethodBeat.i(4337)
            // A null or non-String reply makes the cast throw, so the caller gets "".
            val securityNum = BusRouter.call(EnvironmentService.getInstance().context, "/quick/login", "securityNum") as String
            AppMethodBeat.o(4337)
            securityNum
        }, "")
        AppMethodBeat.o(3579)
        return value
    }

    private fun isHasPreLogin(): Boolean {
        AppMethodBeat.i(3586)
        val value = invokeSafelyWithDefault({
            AppMethodBeat.i(3048)
            val hasPreLogin = BusRouter.call(EnvironmentService.getInstance().context, "/quick/login", "isHasPreLogin") as Boolean
            AppMethodBeat.o(3048)
            hasPreLogin
        }, false)
        AppMethodBeat.o(3586)
        return value
    }

    private fun isInitSuccess(): Boolean {
        AppMethodBeat.i(3594)
        val value = invokeSafelyWithDefault({
            AppMethodBeat.i(7546)
            val initSuccess = BusRouter.call(EnvironmentService.getInstance().context, "/quick/login", "isInitSuccess") as Boolean
            AppMethodBeat.o(7546)
            initSuccess
        }, false)
        AppMethodBeat.o(3594)
        return value
    }

    @JvmStatic
    fun preLogin() {
        AppMethodBeat.i(3599)
        invokeSafely {
            AppMethodBeat.i(4458)
            BusRouter.call(EnvironmentService.getInstance().context, "/quick/login", "preLogin")
            AppMethodBeat.o(4458)
        }
        AppMethodBeat.o(3599)
    }

    fun onDestroy() {
        AppMethodBeat.i(3601)
        invokeSafely {
            AppMethodBeat.i(11499)
            BusRouter.call(EnvironmentService.getInstance().context, "/quick/login", "onDestroy")
            AppMethodBeat.o(11499)
        }
        AppMethodBeat.o(3601)
    }

    /**
     * 取号认证，本方法要求非阻塞，认证结果通过Callback回调
     */
    fun loginAuth(context: Context?, callback: (Boolean, String?, String?, String?) -> Unit) {
        AppMethodBeat.i(3611)
        invokeSafely {
            AppMethodBeat.i(11841)
            // If callAsync throws before a result is delivered, callback is invoked with success=false.
            var delivered = false
            try {
                // The route is the caller's context, which may be null, unlike the other methods
                // that use the environment context.
                BusRouter.callAsync(context, "/quick/login", {
                    AppMethodBeat.i(12420)
                    // A missing result, bundle or key gives success=false, while code, token and
                    // s2 stay null.
                    val success = it?.data?.getBoolean("success") ?: false
                    val code = it?.data?.getString("code")
                    val token = it?.data?.getString("token")
                    val s2 = it?.data?.getString("s2")
                    Logger.log("OneKeyLoginHelper", "[loginAuth] success=$success code=$code , operator=${QuickLogin.cachedValue}" )
                    // The flag is set before the callback runs. If the callback throws and that
                    // escapes callAsync, the catch below sees delivered=true and does not report a
                    // second failure.
                    delivered = true
                    callback.invoke(success, code, token, s2)
                    AppMethodBeat.o(12420)
                }, "loginAuth", context)
            } catch (e: Throwable) {
                if (!delivered) callback.invoke(false, null, null, null)
            }
            AppMethodBeat.o(11841)
        }
        AppMethodBeat.o(3611)
    }

    fun getOperatorService(): String {
        AppMethodBeat.i(3634)
        val value = invokeSafelyWithDefault({
            AppMethodBeat.i(12026)
            // The string template turns a null reply into "null", so only a thrown exception gives
            // the "" default.
            val operatorService = "${BusRouter.call(EnvironmentService.getInstance().context, "/quick/login", "operatorService")}"
            AppMethodBeat.o(12026)
            operatorService
        }, "")
        AppMethodBeat.o(3634)
        return value
    }

    fun getClauseString(): String {
        AppMethodBeat.i(3640)
        val value = invokeSafelyWithDefault({
            AppMethodBeat.i(11930)
            // Same template rule: a null reply becomes "null".
            val clauseString = "${BusRouter.call(EnvironmentService.getInstance().context, "/quick/login", "clauseString")}"
            AppMethodBeat.o(11930)
            clauseString
        }, "")
        AppMethodBeat.o(3640)
        return value
    }

    fun getCauseLink(): String {
        AppMethodBeat.i(3643)
        val value = invokeSafelyWithDefault({
            AppMethodBeat.i(3946)
            val causeLink = "${BusRouter.call(EnvironmentService.getInstance().context, "/quick/login", "causeLink")}"
            AppMethodBeat.o(3946)
            causeLink
        }, "")
        AppMethodBeat.o(3643)
        return value
    }

    /**
     * 调用一键登录sdk内部方法清理状态
     */
    fun clearPreLogin(context: Context) {
        AppMethodBeat.i(3648)
        invokeSafely {
            AppMethodBeat.i(7240)
            // The route uses the environment context, and the caller's context is forwarded as the
            // action argument.
            BusRouter.call(EnvironmentService.getInstance().context, "/quick/login", "clearPreLogin", context)
            AppMethodBeat.o(7240)
        }
        AppMethodBeat.o(3648)
    }

    /**
     * 加try catch捕获
     */
    private fun invokeSafely(function: () -> Unit) {
        // Errors are dropped with no logging, so callers cannot tell failure from success.
        AppMethodBeat.i(3654)
        try {
            function.invoke()
        } catch (e: Throwable) {
        }
        AppMethodBeat.o(3654)
    }

    private fun <T> invokeSafelyWithDefault(function: () -> T, defaultValue: T): T {
        AppMethodBeat.i(3658)
        return try {
            function.invoke()
        } catch (e: Throwable) {
            defaultValue
        }.apply { AppMethodBeat.o(3658) }
    }

    @JvmStatic
    public fun checkPreLogin(func: ((Boolean) -> Unit)?): Boolean {
        AppMethodBeat.i(3627)
        // When init fails, func receives false, yet the method returns true.
        if (!isInitSuccess()) { //SDK未初始化成功时直接回调false并返回
            func?.invoke(false)
            AppMethodBeat.o(3627)
            return true
        }
        if (isHasPreLogin()) {//判断是否存在可用的预取号结果 && 结果是否成功
            // This issues a third bridge query, whose answer is read separately from the
            // has-prelogin check.
            func?.invoke(isPreLoginSuccess())
        } else {
            // This call is not wrapped in invokeSafely, so exceptions from the bridge propagate to
            // the caller. Here func is handed to the module rather than invoked.
            BusRouter.call(EnvironmentService.getInstance().context, "/quick/login", "setCallback", null, func)
        }
        // The return value comes from a fresh isHasPreLogin query, not the one used for the branch
        // above.
        return isHasPreLogin().apply { AppMethodBeat.o(3627) }
    }
}
