/*
 * Holds the server reply for OCR ID-card verification. The raw wbappid and keyLicence fields stay
 * encoded, and the two getters decode them on demand.
 */
package com.elralix.verification.ocr

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.verification.decodeBase64Secret
import java.io.Serializable

/**
 * OCR身份证核身认证服务器返回结构体
 *
 */
data class OcrResponse (
        val userId:String?,
        val nonceStr:String?,
        val sign:String?,
        var orderNo:String?,
        val wbappid: String?,
        val keyLicence: String

    ) :Serializable{

        /**
         * Decodes again on every read; a null or blank wbappid yields null.
         */
        val WBAppId: String?
        get() {
            AppMethodBeat.i(17209)
            val decodeBase64Secret = decodeBase64Secret(this.wbappid)
            AppMethodBeat.o(17209)
            return decodeBase64Secret
        }

        val WBKeyLicence: String?
        get() {
            AppMethodBeat.i(17213)
            val decodeBase64Secret = decodeBase64Secret(this.keyLicence)
            AppMethodBeat.o(17213)
            return decodeBase64Secret
        }


    }
