/*
 * Lets Doric scripts make GET and POST calls through the app's Retrofit-style API services. Each
 * call reads path, params and a numeric host from the script object, builds the request, and picks
 * the main API for host 0 or the gateway API for host 1. Responses settle the script's promise
 * through resolveResult or rejectResult. Each subscription is kept in a CompositeDisposable, and
 * all of them are disposed when the plugin is torn down.
 */
package com.velvatra.doric.bixincommon.plugin

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.net.api.GatewayApi
import app.net.api.MainApi
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSObject
import com.github.midatix.jscore.JSValue
import com.github.midatix.jscore.JavaValue
import com.github.midatix.jscore.JSONBuilder
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.params.RequestParam
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Flowable
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "mtMapi")
class MtMapiPlugin(context: DoricContext) : DoricJavaPlugin(context) {

    /**
     * Holds the subscriptions from get and post; clearing it in onTearDown disposes them, so late
     * responses no longer reach their promises.
     */
    private val subscriptions = CompositeDisposable()



    /**
     * Object params become query parameters; for example, path "/a" with {page: 2, q: "x"} becomes
     * "/a?page=2&q=x", in the order that propertySet returns.
     */
    @DoricMethod
    fun get(jsObject: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(59264)
        var path = jsObject.getProperty("path")?.asString()?.value()
        val params = jsObject.getProperty("params")
        if (params.isObject) {
            val builder = Uri.parse(path).buildUpon()
            val qps = params.asObject().propertySet()
            for (qp in qps) {
                builder.appendQueryParameter(
                    qp,
                    queryValue(params.asObject().getProperty(qp))
                )
            }
            path = builder.build().toString()
        }
        // Any host other than 0 or 1 leaves observable null, so no request is sent and the promise
        // is never settled.
        val host = jsObject.getProperty("host").asNumber().toInt()
        var observable: Flowable<ResponseResult<LinkedTreeMap<String, Any>>>? = null
        when (host) {
            0 -> {
                observable = ApiServiceManager.getInstance().obtainService(MainApi::class.java).getUrl(
                    path
                )
            }
            1 -> {
                observable =
                    ApiServiceManager.getInstance().obtainService(GatewayApi::class.java).getUrl(path)
            }
        }
        observable?.run {
            this.subscribeWith(object :
                ResultSubscriber<LinkedTreeMap<String, Any>>() {
                override fun onError(e: Throwable) {
                    AppMethodBeat.i(59145)
                    super.onError(e)
                    // Transport errors lose their detail: every throwable is reported as code "-1"
                    // with a fixed retry message.
                    rejectResult(promise, "-1", "网络请求失败, 请稍后重试...")
                    AppMethodBeat.o(59145)
                }

                override fun onFailure(code: String?, msg: String?) {
                    AppMethodBeat.i(59150)
                    super.onFailure(code, msg)
                    // Business failures pass the server's own code and message through to the
                    // script.
                    rejectResult(promise, code, msg)
                    AppMethodBeat.o(59150)
                }

                override fun onSuccesses(obj: LinkedTreeMap<String, Any>?) {
                    AppMethodBeat.i(59158)
                    super.onSuccesses(obj)
                    resolveResult(promise, obj)
                    AppMethodBeat.o(59158)
                }
            })?.let {
                // subscribeWith returns the subscriber itself, which is tracked so teardown can
                // dispose it.
                subscriptions.add(it)
            }
        }
        AppMethodBeat.o(59264)
    }

    /**
     * Converts a script value to query text. Whole finite numbers drop the decimal part (3.0 gives
     * "3"), other numbers keep it (2.5 gives "2.5"), and booleans become "true" or "false".
     */
    private fun queryValue(value: JSValue): String {
        if (value.isNumber) {
            val d = value.asNumber().toDouble()
            return if (d == Math.rint(d) && !d.isInfinite()) d.toLong().toString() else d.toString()
        }
        if (value.isBoolean) return value.asBoolean().value().toString()
        return value.asString().value()
    }


    /**
     * Unlike get, params go into the request body, not the URL.
     */
    @DoricMethod
    fun post(jsObject: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(59316)
        var path = jsObject.getProperty("path")?.asString()?.value()
        val params = jsObject.getProperty("params")
        val paramBuilder = RequestParam.paramBuilder()
        if (params.isObject) {
            val qps = params.asObject().propertySet()
            for (qp in qps) {
                // For object params, only string and array properties are sent; numbers, booleans
                // and nested objects are skipped, so {name: "a", n: 1} sends only name.
                if (params.asObject().getProperty(qp).isString) {
                    paramBuilder.putParam(
                        qp,
                        params.asObject().getProperty(qp).asString().value()
                    )
                } else if (params.asObject().getProperty(qp).isArray) {
                    paramBuilder.putParam(
                        qp,
                        params.asObject().getProperty(qp).asArray().toJavaObject()
                    )
                }
            }
        } else if (params.isString) {
            // A string params value is parsed by fastjson as a JSON object, and all of its entries
            // are added at once.
            val json = params.toString()
            val javaPostParam = JSONObject.toJavaObject(JSON.parseObject(json), Map::class.java) as MutableMap<String, Any>
            paramBuilder.putParam(javaPostParam)

        }
        val param = paramBuilder.build()
        val body = param.requestBody
        val host = jsObject.getProperty("host").asNumber().toInt()
        var observable: Flowable<ResponseResult<LinkedTreeMap<String, Any>>>? = null
        when (host) {
            0 -> {
                observable =
                    ApiServiceManager.getInstance().obtainService(MainApi::class.java).postUrl(
                        path,
                        body
                    )
            }
            1 -> {
                observable = ApiServiceManager.getInstance().obtainService(GatewayApi::class.java)
                    .postUrl(path, body)
            }
        }
        observable?.run {
            this.subscribeWith(object :
                ResultSubscriber<LinkedTreeMap<String, Any>>() {
                override fun onError(e: Throwable) {
                    AppMethodBeat.i(59180)
                    super.onError(e)
                    // 网络请求的具体异常
                    rejectResult(promise, "-1", "网络请求失败, 请稍后重试...")
                    AppMethodBeat.o(59180)
                }

                override fun onFailure(code: String?, msg: String?) {
                    AppMethodBeat.i(59187)
                    super.onFailure(code, msg)
                    // 已经定义好的异常网络请求
                    rejectResult(promise, code, msg)
                    AppMethodBeat.o(59187)
                }

                override fun onSuccesses(obj: LinkedTreeMap<String, Any>?) {
                    AppMethodBeat.i(59191)
                    super.onSuccesses(obj)
                    resolveResult(promise, obj)
                    AppMethodBeat.o(59191)
                }
            })?.let {
                subscriptions.add(it)
            }
        }
        AppMethodBeat.o(59316)
    }

    /**
     * 返回结果
     * @param promise
     * @param jsonObject
     */
    private fun resolveResult(promise: DoricPromise, jsonObject: LinkedTreeMap<String, Any>?) {
        // Wraps the payload as {"code": "8000", "result": {...}}; a null map gives JsonNull from
        // Gson, which is replaced by an empty object, so result is always an object.
        AppMethodBeat.i(59330)
        val jsonResult = JsonObject()
        jsonResult.addProperty("code", "8000")
        val element: JsonElement = Gson().toJsonTree(jsonObject)
        val result = if (element.isJsonObject) element.asJsonObject else JsonObject()
        jsonResult.add("result", result)
        promise.resolve(
            JavaValue(
                org.json.JSONObject(Gson().toJson(jsonResult))
            )
        )
        AppMethodBeat.o(59330)
    }

    /**
     * 返回错误
     * @param promise
     * @param code
     * @param msg
     */
    private fun rejectResult(promise: DoricPromise, code: String?, msg: String?) {
        // The rejection value always has both keys, code and msg, even when the server supplied
        // null for either one.
        AppMethodBeat.i(59342)
        val builder = JSONBuilder()
        builder.put("code", code)
        builder.put("msg", msg)
        promise.reject(JavaValue(builder.toJSONObject()))
        AppMethodBeat.o(59342)
    }

    override fun onTearDown() {
        AppMethodBeat.i(59344)
        super.onTearDown()
        // Pending requests are disposed when the plugin is torn down, so their callbacks never
        // settle the promises.
        subscriptions.clear()
        AppMethodBeat.o(59344)
    }
}
