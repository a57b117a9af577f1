/*
 * Replaces the body of a response marked with the header X-Encrypt: true by the string
 * MapiSign.decrypt returns for its bytes. The original content type is kept, and the result is
 * logged when loganEnable is set.
 */
package com.elralix.net.retrofit

import android.yupaopao.mapisign.MapiSign
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.NetModule
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class DecryptInterceptor : Interceptor {

    companion object {
        val TAG = "SecurityUtil"

        init {
            AppMethodBeat.i(23691)
            AppMethodBeat.o(23691)
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        AppMethodBeat.i(23688)
        val request = chain.request()
        var response = chain.proceed(request)

        val header = response.header("X-Encrypt")
        // The header must equal "true" exactly; any other value, or no header at all, leaves the
        // response as received.
        if (true.toString() == header) {
            val body = response.body()
            if (body != null) {
                val decrypt: String = MapiSign.decrypt(body.bytes())
                if (NetModule.netConfig.loganEnable) {
                    log.Logger.log(TAG, "response decrypt result:$decrypt")
                }
                // body.bytes() has consumed the stream, so a new body has to be built.
                val value = ResponseBody.create(body.contentType(), decrypt)
                response = response.newBuilder().body(value).build()
            }
        }

        if (NetModule.netConfig.loganEnable) {
            log.Logger.log(TAG, "response decrypt result finish:$response")
        }

        AppMethodBeat.o(23688)
        return response
    }
}
