/*
 * Keeps a shared, mutable set of hosts whose requests need encryption and decryption, and checks
 * URLs against it. The set starts with six preset gateway hosts, and callers may add or remove
 * hosts at runtime.
 */
package com.elralix.net.util

/**
 * 加解密工具类
 **/
class SecurityUtil {

    companion object {

        // 测试环境域名
        const val TEST_GATEWAY = "t1.service.example"
        // UAT环境域名
        const val UAT_GATEWAY = "u1.service.example"
        // 生产环境域名
        const val BIXIN_GATEWAY = "p1.service.example"
        // 生产环境域名
        const val YUER_GATEWAY = "p2.service.example"
        // 域名
        const val XXQ_GATEWAY = "p3.service.example"
        // MVP环境域名
        const val MVP_GATEWAY = "p4.service.example"

        /**
         * 需要加解密的HOST
         */
        @JvmField
        val encryptHostList = mutableSetOf<String>(
        TEST_GATEWAY,
        UAT_GATEWAY,
                BIXIN_GATEWAY,
                YUER_GATEWAY,
                XXQ_GATEWAY,
                MVP_GATEWAY)

        /**
         * 添加需要加解密的HOST
         * @param host 例：p1.service.example
         **/
        @JvmStatic
        fun addEncryptHost(host: String?) {
            // Null or blank hosts are ignored, and adding a host that is already present leaves
            // the set unchanged.
            if (host.isNullOrBlank())
                return

            encryptHostList.add(host)
        }

        /**
         * 移除需要加解密的HOST
         * @param host 例：p1.service.example
         **/
        @JvmStatic
        fun removeEncryptHost(host: String?) {
            if (host.isNullOrBlank())
                return

            encryptHostList.remove(host)
        }

        /**
         * 域名是否需要加解密
         * @param url String? 请求的URL
         * @return Boolean
         */
        @JvmStatic
        fun needEncrypt(url: String?): Boolean {
            if (url != null) {
                val host = url.substringAfter("://")
                if (encryptHostList.contains(host)) {
                    return true
                }
            }
            return false
        }
    }
}
