/*
 * Replaces the body of a POST request with the bytes MapiSign.encrypt returns for its UTF-8 text,
 * or with the plain text bytes when mock mode is on, and then proceeds. Other methods, and a POST
 * without a body, pass through unchanged. Logging uses DecryptInterceptor's tag and runs only when
 * loganEnable is set.
 */
package com.elralix.net.retrofit

import android.yupaopao.mapisign.MapiSign
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.NetModule
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException

class EncryptInterceptor : Interceptor {

    companion object {
        val TAG = "SecurityUtil"

        init {
            AppMethodBeat.i(23759)
            AppMethodBeat.o(23759)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        AppMethodBeat.i(23756)
        var request = chain.request()
        if (request.method() != "POST") {
            val proceed = chain.proceed(request)
            AppMethodBeat.o(23756)
            return proceed
        }

        if (NetModule.netConfig.loganEnable) {
            log.Logger.log(DecryptInterceptor.TAG, "request encrypt or decrypt start")
        }
        val body = request.body()
        if (body != null) {
            val buffer = Buffer()
            body.writeTo(buffer)
            // Reading from a clone leaves the original buffer untouched; the text is decoded with
            // ApiDefaultConfig.CHARSET_UTF8.
            val bodyClone = buffer.clone()
            val originJson = bodyClone.readString(ApiDefaultConfig.CHARSET_UTF8)

            val encrypt: ByteArray?
            if (ApiServiceManager.getInstance().openMock()) {
                encrypt = originJson.toByteArray()
            } else {
                encrypt = MapiSign.encrypt(originJson)
            }
            // Null and empty results are logged separately. An empty array still becomes an empty
            // body, while null aborts below.
            if (NetModule.netConfig.loganEnable) {
                if (encrypt == null) {
                    log.Logger.log(
                        DecryptInterceptor.TAG,
                        "request encrypt null:${request.url()},$originJson")
                } else if (encrypt.size == 0) {
                    log.Logger.log(
                        DecryptInterceptor.TAG,
                        "request encrypt null:${request.url()},$originJson,length=${encrypt.size}")
                } else {
                    log.Logger.log(
                        DecryptInterceptor.TAG,
                        "request encrypt request:${String(encrypt)}")
                }
            }
            // A null result throws IOException, so the call fails before the original body can be
            // sent.
            val value = RequestBody.create(
                body.contentType(), encrypt ?: throw IOException("request encrypt null"))
            // The rebuilt request keeps its url and headers but is always set to POST with the new
            // body.
            request = request.newBuilder().post(value).build()
        }

        if (NetModule.netConfig.loganEnable) {
            log.Logger.log(DecryptInterceptor.TAG, "request encrypt request finish:$request")
        }
        val proceed = chain.proceed(request)
        AppMethodBeat.o(23756)
        return proceed
    }
}
