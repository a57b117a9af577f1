/*
 * Reads device details from /proc files, turns a throwable into its stack-trace text, and resolves
 * a host name into address strings. Each reader is closed in a finally block, so it is released
 * even when parsing fails.
 */
package app.sysinfo

import com.alibaba.fastjson.util.IOUtils
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.net.InetAddress
import java.util.Scanner
import kotlin.math.roundToInt

object SystemInfo {
    fun getStackTraceString(throwable: Throwable): String {
        val sw = StringWriter()
        throwable.printStackTrace(PrintWriter(sw))
        return sw.toString()
    }

    fun getCpuInfo(): MutableMap<String, String> {
        val properties: MutableMap<String, String> = HashMap()
        var scanner: Scanner? = null
        try {
            // A missing or unreadable file leaves the map empty; a failure part-way returns the
            // pairs parsed so far.
            scanner = Scanner(File("/proc/cpuinfo"))
            while (scanner.hasNextLine()) {
                val line = scanner.nextLine()
                // Only lines containing ': ' are kept; in 'a: b: c' only 'a' and 'b' are used, and
                // a later duplicate key overwrites an earlier one.
                val pairs = line.split(": ").toTypedArray()
                if (pairs.size > 1) {
                    properties[pairs[0].trim { it <= ' ' }] = pairs[1].trim { it <= ' ' }
                }
            }
        } catch (e: Exception) {
        } finally {
            IOUtils.close(scanner)
        }
        return properties
    }

    fun getMemoryMb(): Int {
        // The fallback of 1000 is returned if /proc/meminfo cannot be read.
        var total = 1000

        var reader: RandomAccessFile? = null
        try {
            reader = RandomAccessFile("/proc/meminfo", "r")
            (reader.readLine().split(" kB").toTypedArray()[0].split(" ")
                .toTypedArray()).apply {
                // The first line, e.g. 'MemTotal:   3951264 kB', is cut at ' kB' and its last
                // space-separated token, 3951264, is read as kilobytes.
                total = this[size - 1].toInt()
            }

            // 3951264 / 1024 = 3858.66, which rounds to 3859 MB.
            total = (total.toFloat() / 1024).roundToInt()
        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            IOUtils.close(reader)
        }

        return total
    }

    fun resolveHostAddresses(host: String): ArrayList<String> {
        val results = ArrayList<String>()
        try {
            // A resolution failure is printed, and the list is then returned empty.
            InetAddress.getAllByName(host)?.forEach {
                results.add(it.hostAddress)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return results
    }
}
