package com.velvatra.lux.utils

import android.util.Base64

/**
 * Encodes a mobile number or password for the passport requests: the UTF-8 bytes in Base64
 * without line breaks. A null receiver encodes as an empty string. The passport server decodes it
 * the same way.
 */
fun String?.yppEncode(): String {
    if (this == null) {
        return ""
    }
    return Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
