/*
 * isHuawei, isOppo and isXiaomi compare the build's manufacturer or brand, ignoring case; isEmui
 * instead reads a system property through reflection.
 */
package or

import android.os.Build

/**
 * Which vendor's system the device runs, from the build's manufacturer and brand.
 */
object RomTypeChecker {
    @JvmStatic
    fun isEmui(): Boolean = systemProperty("ro.build.version.emui").isNotEmpty()

    @JvmStatic
    fun isHuawei(): Boolean = vendorIs("huawei") || vendorIs("honor")

    @JvmStatic
    fun isOppo(): Boolean = vendorIs("oppo")

    @JvmStatic
    fun isXiaomi(): Boolean = vendorIs("xiaomi")

    /**
     * Either field is enough, so brand "HONOR" counts as Huawei.
     */
    private fun vendorIs(vendor: String): Boolean =
        Build.MANUFACTURER.equals(vendor, true) || Build.BRAND.equals(vendor, true)

    /**
     * Any reflection failure or non-string result gives an empty result, so isEmui returns false.
     */
    private fun systemProperty(key: String): String = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            .invoke(null, key) as? String ?: ""
    } catch (e: Throwable) {
        ""
    }
}
