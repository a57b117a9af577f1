/*
 * Applies one pending JSON edit to an outgoing request. The interceptor looks up the request's
 * encoded path in BodyModifyInterceptorManager.modifyDataMap and removes the entry so that it is
 * used only once. It then merges the entry's pairs into the body's JSON and rebuilds the request
 * before proceeding.
 */
package com.elralix.net.retrofit

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.retrofit.modify.BodyModifyInterceptorManager
import com.elralix.net.retrofit.modify.ModifyModel
import com.elralix.net.util.JsonUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException

/**
 * body进行单次修改
 */
class BodyModifyInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        AppMethodBeat.i(23627)
        val request = chain.request()
        val builder: Request.Builder = request.newBuilder()

        if (BodyModifyInterceptorManager.modifyDataMap.containsKey(request.url().encodedPath())) {
            // Matching uses the encoded path only, so host and query are ignored. Removing the
            // entry is what makes the edit one-shot. The null check covers another thread removing
            // the same entry after containsKey.
            val modifyModel = BodyModifyInterceptorManager.modifyDataMap.remove(
                request.url().encodedPath()
            )

            if (modifyModel != null) {
                modifyBody(request, builder, modifyModel)
            }
        }

        val proceed = chain.proceed(builder.build())
        AppMethodBeat.o(23627)
        return proceed
    }

    private fun modifyBody(request: Request, builder: Request.Builder, modifyModel: ModifyModel) {
        AppMethodBeat.i(23654)
        val body = request.body() ?: run {
            AppMethodBeat.o(23654)
            return
        }
        // A failure here, such as a body that is not JSON, is swallowed before the builder
        // changes, so the original request is sent.
        try {
            val buffer = Buffer()
            body.writeTo(buffer)
            val bodyClone = buffer.clone()
            val jsonObject = JsonUtil.getJsonObject(bodyClone.readString(ApiDefaultConfig.CHARSET_UTF8))
            // Entries overwrite existing keys: body {"a":1} with map {a=2, b=3} becomes
            // {"a":2,"b":3}.
            for (entry in modifyModel.map.entries) {
                jsonObject.put(entry.key, entry.value)
            }
            val requestBody = RequestBody.create(body.contentType(), jsonObject.toString())
            // GET is rebuilt without a body. Any other method not listed, including POST, is sent
            // as POST with the new body.
            when (request.method()) {
                "GET" -> builder.get()
                "PUT" -> builder.put(requestBody)
                "PATCH" -> builder.patch(requestBody)
                "DELETE" -> builder.delete(requestBody)
                else -> builder.post(requestBody)
            }

        } catch (_: Throwable) {

        }
        AppMethodBeat.o(23654)
    }
}
