/*
 * Derives a key string from an integer prefix and two ids by taking the last six characters of
 * each, padding short ids with zeros on the right, and interleaving them. The prefix is put in
 * front and the result is hashed, then that hash plus the full accId is hashed again.
 */
package com.velvatra.hermes.channel.nim.helper

import app.device.info.ChatKeyBuilder
import org.apache.commons.lang3.StringUtils
import java.util.Locale

object EncryptKeyHelper {

    /**
     * 交错拼接 accId 与 uid 的末六位字符，加上 prefix 后两次哈希生成密钥
     */
    fun generateEncryptKey(prefix: Int, accId: String, uid: String): String {
        // isAnyBlank is true for a null, empty or whitespace-only id, so any of these throws
        // before padding runs.
        if (StringUtils.isAnyBlank(accId, uid)) {
            throw NullPointerException("can not generate encryptKey, param is null")
        } else {
            val hexId = lastSixChars(accId)
            val hexUid = lastSixChars(uid)
            val sb = StringBuilder()
            // Characters alternate between the ids: "abc000" and "123456" give "a1b2c3040506".
            for (i in 0..5) {
                sb.append(hexId[i])
                sb.append(hexUid[i])
            }
            return ChatKeyBuilder.hash(
                ChatKeyBuilder.hash(prefix.toString() + sb.toString()) + accId
            )
        }
    }

    private fun lastSixChars(originStr: String): CharArray {
        val str = originStr
        var padStr = StringBuilder()
        if (str.length < 6) {
            // For "abc" this builds "000", so the padded string is "abc000".
            padStr = padStr.append(String.format(Locale.ROOT, "%0" + (6 - str.length) + "d", 0))
        }
        val result = str + padStr.toString()
        return result.substring(result.length - 6).toCharArray()
    }
}
