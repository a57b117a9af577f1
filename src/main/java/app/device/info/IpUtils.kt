/*
 * Finds the device's local IP address and CPU ABIs. getIpAddress picks a strategy from the type of
 * the active network. Wi-Fi reads the address from WifiManager through getWifiIp. Mobile and
 * Ethernet scan the network interfaces for the first non-loopback IPv4 address. Other types, or no
 * connection, give null. Each method pairs AppMethodBeat.i with AppMethodBeat.o of the same id on
 * every return path.
 */
package app.device.info

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import com.bx.soraka.trace.core.AppMethodBeat
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

class IpUtils {
    companion object {
        @JvmStatic
        fun getIp(context: Context): String? {
            AppMethodBeat.i(120053)
            val ip = getIpAddress(context)
            AppMethodBeat.o(120053)
            return ip
        }

        /**
         * 获取用户设备 Cpu 架构
         */
        @JvmStatic
        fun getSupportedAbis(): List<String>? {
            AppMethodBeat.i(119905)
            // SUPPORTED_ABIS exists only from API 21, so older devices get null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AppMethodBeat.o(119905)
                return null
            }
            return try {
                // Null entries are dropped; apply runs the exit call on the list and returns it
                // unchanged, and any Throwable while reading gives null.
                Build.SUPPORTED_ABIS?.toList()?.filterNotNull().apply {
                    AppMethodBeat.o(119905)
                }
            } catch (e: Throwable) {
                AppMethodBeat.o(119905)
                null
            }
        }

        @JvmStatic
        fun getWifiIp(context: Context?): String {
            AppMethodBeat.i(119950)
            var ipAddress = ""
            if (context != null) {
                // Returns an empty string when the context is null, the service is not a
                // WifiManager, Wi-Fi is off or there is no connection info.
                ipAddress = (context.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.run {
                    "".takeIf { !isWifiEnabled } ?: kotlin.run {
                        // The int holds the address low byte first, so each shift takes the next
                        // octet: 0x0101A8C0 gives 192.168.1.1.
                        connectionInfo?.run {
                            // 获取32位整型IP地址
                            val ip = this.ipAddress
                            // 返回整型地址转换成“*.*.*.*”地址
                            "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 24 and 0xFF}"
                        } ?: ""
                    }
                } ?: ""
            }
            AppMethodBeat.o(119950)
            return ipAddress
        }

        /**
         * 获取本机IP
         */
        @JvmStatic
        fun getIpAddress(context: Context): String? {
            AppMethodBeat.i(119973)
            val info =
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            // Only a connected active network is inspected; otherwise the result is null.
            if (info != null && info.isConnected) {
                if (info.type === ConnectivityManager.TYPE_MOBILE) { //当前使用2G/3G/4G网络
                    try {
                        // Returns the first non-loopback IPv4 address in interface enumeration
                        // order; if none is found or a SocketException occurs, control falls
                        // through to return null.
                        val en = NetworkInterface.getNetworkInterfaces()
                        while (en.hasMoreElements()) {
                            val intf = en.nextElement()
                            val enumIpAddr = intf.inetAddresses
                            while (enumIpAddr.hasMoreElements()) {
                                val inetAddress = enumIpAddr.nextElement()
                                if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                    AppMethodBeat.o(119973)
                                    return inetAddress.getHostAddress()
                                }
                            }
                        }
                    } catch (e: SocketException) {
                        e.printStackTrace()
                    }
                } else if (info.type === ConnectivityManager.TYPE_WIFI) { //当前使用无线network
                    val ipAddress = getWifiIp(context)
                    AppMethodBeat.o(119973)
                    return ipAddress
                } else if (info.type === ConnectivityManager.TYPE_ETHERNET) { //当前使用有线网络
                    AppMethodBeat.o(119973)
                    return getIpv4Address()
                }
            }
            AppMethodBeat.o(119973)
            return null
        }

        /**
         * Same interface scan as the mobile branch, used for Ethernet; a SocketException is
         * swallowed and null returned.
         */
        private fun getIpv4Address(): String? {
            AppMethodBeat.i(119981)
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val `enum` = en.nextElement()
                    val enIp = `enum`.inetAddresses
                    while (enIp.hasMoreElements()) {
                        val ip = enIp.nextElement()
                        if (!ip.isLoopbackAddress && ip is Inet4Address) {
                            AppMethodBeat.o(119981)
                            return ip.getHostAddress()
                        }
                    }
                }
            } catch (e: SocketException) {
            }
            AppMethodBeat.o(119981)
            return null
        }
    }

}
