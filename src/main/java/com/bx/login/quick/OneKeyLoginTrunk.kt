/*
 * Exposes the one-key login helper through the bus adapter's string-keyed interface. call
 * dispatches synchronous queries and commands on the action name in the first parameter, with an
 * optional Context in the second. callAsync handles the token request and packs its outcome into a
 * Result carrying a Bundle.
 */
package com.bx.login.quick

import android.content.Context
import android.os.Bundle
import com.oblaria.core.BusTrunkAdapter
import com.oblaria.core.Result
import com.bx.soraka.trace.core.AppMethodBeat

class OneKeyLoginTrunk : BusTrunkAdapter() {

    override fun call(vararg params: Any?): Any? {
        AppMethodBeat.i(93707);
        // Safe casts turn wrong types or missing params into null, so a missing or non-string
        // action reaches the else branch and call returns null.
        val action = params.getOrNull(0) as? String
        val context = params.getOrNull(1) as? Context
        var res:Any? = null
        // Commands that produce no value return Unit, so callers can tell a handled action from
        // the null of an unhandled one.
        when (action) {
            "initial" -> {
                OneKeyLoginHelper.initSdk()
                res = Unit
            }
            "causeLink" -> {
                res = OneKeyLoginHelper.getServiceTermsUrl()
            }
            "clauseString" -> {
                res =  OneKeyLoginHelper.getServiceTermsName()
            }
            "isHasPreLogin" -> {
                res = OneKeyLoginHelper.isPreLoginDone()
            }
            "isInitSuccess" -> {
                res = OneKeyLoginHelper.isSdkInitialized()
            }
            "preLogin" -> {
                OneKeyLoginHelper.preLogin()
                res = Unit
            }
            "securityNum" -> {
                res = OneKeyLoginHelper.getMaskedPhone()
            }
            "operatorService" -> {
                res = OneKeyLoginHelper.getAuthServiceName()
            }
            "isPreLoginSuccess" -> {
                res = OneKeyLoginHelper.preLoginSuccess
            }
            "clearPreLogin" -> {
                // Without a Context nothing runs and res stays null.
                if (context != null) {
                    OneKeyLoginHelper.initialize(context)
                    res = Unit
                }
            }
            "onDestroy" -> {
                OneKeyLoginHelper.clearPreLoginCallback()
                res = Unit
            }
            "setCallback" -> {
                // At runtime the cast checks only that params[2] is a one-argument function, not
                // its parameter types. Any other value passes null to the helper.
                OneKeyLoginHelper.setPreLoginCallback(params.getOrNull(2) as? Function1<Boolean, Unit>)
                res = Unit
            }
            else -> {

            }
        }
        AppMethodBeat.o(93707);
        return res
    }

    override fun callAsync(callback: Function1<Result, Unit>?, vararg params: Any?) {
        AppMethodBeat.i(93719);
        // The base handling runs first for every action, before loginAuth is dispatched.
        super.callAsync(callback, *params)
        val action = params.getOrNull(0) as? String
        val context = params.getOrNull(1) as? Context
        when (action) {
            "loginAuth" -> {
                // The Bundle keys success, code, token and s2 hold the helper's four callback
                // values in order. A null callback drops the result.
                OneKeyLoginHelper.requestAuthToken(context) { success, code, token, s2 ->
                    AppMethodBeat.i(93639);
                    val result = Result().also {
                        it.data = Bundle().also { bundle ->
                            bundle.putBoolean("success", success)
                            bundle.putString("code", code)
                            bundle.putString("token", token)
                            bundle.putString("s2", s2)
                        }
                    }
                    callback?.invoke(result)
                    AppMethodBeat.o(93639);
                }
            }
            else -> {

            }
        }
        AppMethodBeat.o(93719);
    }

}
