/*
 * Builds a JSON-like report of messages recorded for the main looper's thread, reading hidden
 * fields of Message and MessageQueue through reflection. State for each thread sits in threadMap
 * as MonitorData: a map from Message to MessageRecord plus an LRU cache of preformatted lag
 * strings. getMainReportMessageData finds the main thread's MonitorData and passes it to
 * buildReport. buildReport refreshes each record through markDispatched, which calls readMessage,
 * and then appends the record's toString output. The reflective Field handles are resolved once in
 * init, and every record read depends on them.
 */
package message.lag

import com.elralix.message.storage.EvictingLruCache
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import java.lang.reflect.Field
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object MessageMonitor {

    private val executor: Executor = Executors.newSingleThreadExecutor()

    /**
     * Each handle is null when the lookup fails, and reads go through ?. so a missing field never
     * throws here.
     */
    private val whenField: Field?
    private val mMessagesField: Field?
    private val monitorInfoField: Field?

    var reporter: Reporter? = null

    /**
     * Keyed by Thread; findMonitorData returns null for a thread with no entry.
     */
    private val threadMap = hashMapOf<Thread, MonitorData>()

    /**
     * setAccessible must run before any MessageRecord reads whenField, so that get() works
     * whatever the field's declared visibility.
     */
    init {
        whenField = findField(Message::class.java.name, "when")
        whenField?.isAccessible = true
        mMessagesField = findField(MessageQueue::class.java.name, "mMessages")
        mMessagesField?.isAccessible = true
        monitorInfoField = findField(Message::class.java.name, "monitorInfo")
    }

    class MonitorConfig(private val maxCount: Int = 100,
                        private val duration: Long = 5000,
                        private val saveCount: Int = 20,
                        private val lagTime: Long = 500,
                        private val messageCost: Long = 500,
                        private val clearAtIdle: Boolean = false)

    /**
     * messageMap relies on Message's own equals and hashCode, and lagCache values are emitted
     * ahead of records in slow reports.
     */
    internal data class MonitorData(private val monitorConfig: MonitorConfig,
                           val messageMap: HashMap<Message, MessageRecord> = hashMapOf(),
                           val lagCache: EvictingLruCache<String, String>) {

        override fun toString(): String {
            return "InnerMessageMonitorData(monitorConfig=" + monitorConfig + ", messageMap=" + messageMap +
                    ", lagCache=" + lagCache + ")"
        }
    }

    /**
     * Equality uses only nanoStart and startTime, and startTime is compared against the message's
     * uptime-based when value.
     */
    class MessageRecord(private val nanoStart: Long, private val startTime: Long) {
        private var endTime: Long = 0
        private var whenTime: Long = 0
        private var isLag = false
        private var isSlow = false
        /**
         * -1 means no lag was computed, and readMessage uses that to choose how it computes cost.
         */
        private var lagTime: Long = -1
        private var cost: Long = 0
        private var handler: String = ""
        private var callback: String = ""
        private var what: Int = 0
        private var isWaiting: Boolean = false
        private var obj: Any? = null
        private var arg1: Int = 0
        private var arg2: Int = 0
        private var data: String = ""
        private var whenSuccess: Boolean = true
        private var msg = ""
        private var noTarget = false
        private var isFake = false

        private var nanoEnd: Long = 0
        private var nanoCost: Long = 0
        private var nanoDispatchCost: Long = 0
        private var nanoEndCost: Long = 0
        private var nanoCleanCost: Long = 0

        fun isNoTarget() = noTarget

        /**
         * For a null message, whenField.get(null) on an instance field throws, so whenSuccess ends
         * false and whenTime is 0. If whenField itself is null, whenTime is 0 but whenSuccess
         * stays true.
         */
        fun readMessage(message: Message?) {
            whenSuccess = message != null
            whenTime = try {
                whenField?.get(message) as? Long ?: 0
            } catch (e: Throwable) {
                whenSuccess = false
                0
            }
            endTime = SystemClock.uptimeMillis()
            handler = message?.target?.toString() ?: ""
            callback = message?.callback?.toString() ?: ""
            noTarget = message?.target == null
            obj = message?.obj
            arg1 = message?.arg1 ?: 0
            arg2 = message?.arg2 ?: 0
            // For a null message this stores the text "null", not an empty string, and msg below
            // behaves the same.
            data = message?.data.toString()
            what = message?.what ?: 0
            if (!isFake && whenSuccess) {
                if (whenTime > 0 && startTime > 0) {
                    lagTime = startTime - whenTime
                }
            }
            // Example: startTime 1200, when 1000, end 1500 gives lagTime 200 and cost 300. With no
            // lag computed, when 1000 and end 1500 give cost 500.
            cost = if (lagTime > -1 && startTime > 0) {
                endTime - startTime
            } else {
                if (whenTime > 0) {
                    endTime - whenTime
                } else {
                    0
                }
            }
            msg = message.toString()
        }

        /**
         * Called again on every report, so endTime and cost reflect the time of the latest report.
         * Example: startTime 1080 and when 1000 differ by 80, which is over 50, so isLag is set.
         * isSlow and isWaiting are set unconditionally.
         */
        fun markDispatched(message: Message?) {
            readMessage(message)
            if (!isFake && startTime - whenTime > 50) {
                isLag = true
            }
            isSlow = true
            isWaiting = true
        }

        /**
         * Each value is written as a quoted string, in the same shape the lag cache entries are
         * expected to have.
         */
        override fun toString(): String {
            return "{" +
                    "\"what\":" + "\"" + what + "\"" + "," +
                    "\"endTime\":" + "\"" + endTime + "\"" + "," +
                    "\"whenTime\":" + "\"" + whenTime + "\"" + "," +
                    "\"isLag\":" + "\"" + isLag + "\"" + "," +
                    "\"isSlow\":" + "\"" + isSlow + "\"" + "," +
                    "\"lagTime\":" + "\"" + lagTime + "\"" + "," +
                    "\"cost\":" + "\"" + cost + "\"" + "," +
                    "\"handler\":" + "\"" + handler + "\"" + "," +
                    "\"callback\":" + "\"" + callback + "\"" + "," +
                    "\"isWaiting\":" + "\"" + isWaiting + "\"" + "," +
                    "\"isFake\":" + "\"" + isFake + "\"" + "," +
                    "\"obj\":" + "\"" + obj + "\"" + "," +
                    "\"arg1\":" + "\"" + arg1 + "\"" + "," +
                    "\"arg2\":" + "\"" + arg2 + "\"" + "," +
                    "\"data\":" + "\"" + data + "\"" + "," +
                    "\"whenSuccess\":" + "\"" + whenSuccess + "\"" + "," +
                    "\"startTime\":" + "\"" + startTime + "\"" + "," +
                    "\"nanoStart\":" + "\"" + nanoStart + "\"" + "," +
                    "\"nanoEnd\":" + "\"" + nanoEnd + "\"" + "," +
                    "\"nanoCost\":" + "\"" + nanoCost + "\"" + "," +
                    "\"nanoDispatchCost\":" + "\"" + nanoDispatchCost + "\"" + "," +
                    "\"nanoEndCost\":" + "\"" + nanoEndCost + "\"" + "," +
                    "\"nanoCleanCost\":" + "\"" + nanoCleanCost + "\"" + "," +
                    "\"msg\":" + "\"" + msg + "\"" +
                    "}"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is MessageRecord) {
                if (nanoStart == other.nanoStart && startTime == other.startTime) {
                    return true
                }
            }
            return false
        }

        override fun hashCode(): Int {
            return 31 * nanoStart.hashCode() + startTime.hashCode()
        }
    }

    /**
     * Returns null for any failure, such as an absent class or field.
     */
    private fun findField(className: String, fieldName: String): Field? {
        return try {
            Class.forName(className).getDeclaredField(fieldName)
        } catch (throwable: Throwable) {
            null
        }
    }

    /**
     * Returns "" and logs through reporter when the main thread has no MonitorData.
     */
    fun getMainReportMessageData(): String {
        val mainLooper = Looper.getMainLooper()
        val thread = mainLooper.thread
        val monitorCache = findMonitorData(thread)
        if (monitorCache == null) {
            reporter?.log("GetMonitorDataError", "MonitorError: getMainReportMessageData get monitorCache == null")
            return ""
        }
        return buildReport(monitorCache, "MESSAGE_SLOW")
    }

    /**
     * hasInfo becomes true on a lag entry containing "what" or on any record with a target, and
     * without it the result is "".
     */
    private fun buildReport(monitorCache: MonitorData, typeStr: String): String {
        val sb = StringBuilder("[")
        var hasInfo = false
        var lagIterator = monitorCache.lagCache.map.entries.iterator()
        if (typeStr == "MESSAGE_SLOW") {
            while (lagIterator.hasNext()) {
                val next = lagIterator.next()
                sb.append(next.value).append(",")
                if (!hasInfo && next.value.contains("what")) {
                    hasInfo = true
                }
            }
        }
        val iterator = monitorCache.messageMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // HashMap permits a null key, and such entries are skipped before markDispatched is
            // called.
            if (entry.key == null) {
                continue
            }
            val messageRecord = entry.value
            // Mutates the stored record as a side effect of building the report.
            messageRecord.markDispatched(entry.key)
            if (messageRecord.isNoTarget()) {
                continue
            }
            sb.append(messageRecord.toString()).append(",")
            hasInfo = true
        }

        // Each item ends with a comma, so the last comma is the trailing one. Example: "[a,b,"
        // becomes "[a,b".
        if (sb.length > 1 && sb.lastIndexOf(",") > 0) {
            sb.deleteCharAt(sb.lastIndexOf(","))
        }
        sb.append("]")
        return if (hasInfo) {
            sb.toString()
        } else {
            ""
        }
    }

    private fun findMonitorData(thread: Thread): MonitorData? {
        return threadMap.entries.find {
            it.key == thread
        }?.value
    }
}
