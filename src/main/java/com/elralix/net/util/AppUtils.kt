/*
 * Reads the installed app's version name, version code and the MD5 of its first signing
 * certificate through PackageManager. The version methods take the application from NetModule,
 * while the signature method uses the Application passed in. Each method catches failures and
 * returns a fallback instead: an empty string, 0 or null.
 */
package com.elralix.net.util

import android.app.Application
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import com.elralix.net.NetModule
import java.security.MessageDigest
import java.util.Locale

class AppUtils {
    companion object {
        /**
         * 获取应用的VersionName
         */
        @JvmStatic
        fun getVersionName(): String {
            return try {
                val pi = NetModule.getApplication().packageManager.getPackageInfo(
                    NetModule.getApplication().packageName, 0)
                // A package without a version name yields an empty string, never null.
                pi.versionName ?: ""
            } catch (e: Exception) {
                ""
            }

        }

        /**
         * 获取应用的VersionCode
         */
        @JvmStatic
        fun getVersionCode(): Int? {
            return try {
                val pi = NetModule.getApplication().packageManager.getPackageInfo(
                    NetModule.getApplication().packageName, 0)
                pi.versionCode
            } catch (e: Exception) {
                // On failure the result is 0, not null, even though the return type allows null.
                0
            }

        }

        /**
         * 获取应用签名信息
         *
         * @param application
         * @return 第一个签名的MD5(小写), 获取不到时返回null
         */
        @JvmStatic
        fun getAppSignature(application: Application): String? {
            var signs: Array<Signature>? = null
            try {
                // From API 28 the signing data comes from signingInfo; older releases read the
                // signatures array.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val pi = application.packageManager.getPackageInfo(
                        application.packageName, PackageManager.GET_SIGNING_CERTIFICATES
                    )
                    pi?.let {
                        //若该数组里大于1个, 则表示该app包含多个签名.
                        signs = it.signingInfo?.let {
                            // With a single signer the certificate history is used, and its entry
                            // at index 0 is the one hashed below.
                            if (it.hasMultipleSigners()) {
                                //包含多个签名的时候则取多个签名的第一个
                                it.apkContentsSigners
                            } else {
                                //包含一个签名的时候直接取第一个签名即可.
                                it.signingCertificateHistory
                            }
                        }
                    }
                } else {
                    val packageInfo = application.packageManager.getPackageInfo(
                        application.packageName, PackageManager.GET_SIGNATURES
                    )
                    signs = packageInfo?.signatures
                }
                // No signing data at all makes the method return null before any hashing.
                if (signs == null || signs!!.isEmpty()) {
                    return null
                }
                // 只取第一个签名计算MD5
                val sb = StringBuilder()
                val md = MessageDigest.getInstance("MD5")
                md.reset()
                md.update(signs!![0].toByteArray())

                val hashBytes = md.digest()
                for (i in hashBytes.indices) {
                    // Each byte is masked to 0..255 and written as two hex digits, with single
                    // digits padded by a zero: 0x0A gives "a", stored as "0a", and -1 gives 255,
                    // stored as "ff". The 16-byte digest therefore becomes 32 characters.
                    if (Integer.toHexString(0xFF and hashBytes[i].toInt()).length == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF and hashBytes[i].toInt()))
                    } else {
                        sb.append(Integer.toHexString(0xFF and hashBytes[i].toInt()))
                    }
                }
                return sb.toString().lowercase(Locale.CHINA)

            } catch (t: Throwable) {
                // Any error, including a missing package, is printed, and the method then falls
                // through to null.
                t.printStackTrace()
            }
            return null
        }

    }
}
