/*
 * Sends each analytics event down two channels. report first turns the class name, event name and
 * properties into an AnalyticModel through its Builder, which also stamps in the device location.
 * That model is mapped to a TrackEvent for EventReporter. The same raw inputs then go to Tracker,
 * tagged with a page id when one can be resolved. The page id lookup reads the shared pageIds map.
 */
package com.bx.imagepicker.imagepick.imagepicker.utils

import android.text.TextUtils
import com.velvatra.locationservice.ILocationService
import com.velvatra.locationservice.Location
import com.velvatra.locationservice.LocationServiceHelper
import event.TrackEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import reporter.EventReporter
import track.Tracker

object EventTracker {
    /**
     * Maps class names to page ids for reportWithPageId; a value is used only when it starts with
     * "PageId-".
     */
    private val pageIds: Map<String, String>

    init {
        pageIds = HashMap()
    }

    @JvmStatic
    fun report(className: String?, eventName: String?, properties: Map<String, String>?) {
        // Each report goes to EventReporter first, then to Tracker.
        sendToAnalytics(className, eventName, properties)
        reportWithPageId(className, eventName, properties)
    }

    fun sendToAnalytics(className: String?, eventName: String?, properties: Map<String, String>?) {
        EventReporter.report(toRecord(buildModel(className, eventName, properties)))
    }

    /**
     * A null model yields an empty TrackEvent with no page, event or properties.
     */
    private fun toRecord(model: AnalyticModel?): TrackEvent {
        val record = TrackEvent()
        if (model == null) {
            return record
        }
        record.setPageName(model.pageCurrent)
        record.setEventName(model.eventName)
        record.setProperties(model.properties)
        // A null refer page from EventReporter is stored as an empty string, so the key is always
        // present in the model's map.
        model.putProperty("refer_page", if (EventReporter.getReferPage() == null) "" else EventReporter.getReferPage())
        return record
    }

    /**
     * An empty class name or event name is skipped. With no event name, no location is added.
     */
    private fun buildModel(className: String?, eventName: String?, properties: Map<String, String>?): AnalyticModel {
        val builder = AnalyticModel.newBuilder()
        if (!TextUtils.isEmpty(className)) {
            builder.setPageCurrent(className)
        }
        if (!TextUtils.isEmpty(eventName)) {
            builder.setEventName(eventName)
        }
        if (properties != null) {
            // These run after setEventName has added the location. A caller value for "longitude"
            // or "latitude" therefore replaces the measured one, and entries with null values are
            // dropped by Builder.putProperty.
            for (key in properties.keys) {
                builder.putProperty(key, properties[key])
            }
        }
        return builder.build()
    }

    /**
     * For example, "PageId-Home" is used as is. "HomeActivity" is looked up in pageIds and kept
     * only if the result starts with "PageId-". Anything else leaves pageId null.
     */
    fun reportWithPageId(className: String?, eventName: String?, properties: Map<String, String>?) {
        var pageId: String? = null
        if (!TextUtils.isEmpty(className)) {
            pageId = className
            if (className == null || !className.startsWith("PageId-")) {
                // Class names that are not page ids are mapped to a registered page id
                pageId = pageIds[className]
                if (pageId == null || !pageId.startsWith("PageId-")) {
                    pageId = null
                }
            }
        }
        // A null or empty page id falls back to the legacy call without a page.
        if (TextUtils.isEmpty(pageId)) {
            Tracker.trackEventLegacy(eventName, properties)
        } else {
            Tracker.trackEventWithPage(eventName, pageId, properties)
        }
    }

    /**
     * Holds the Builder's own properties map, not a copy, so putProperty on the model also changes
     * the Builder's map.
     */
    class AnalyticModel private constructor(builder: Builder) {
        val pageCurrent: String?
        val eventName: String?
        val properties: MutableMap<String, String?>?
        fun putProperty(key: String, value: String?) {
            if (properties != null) {
                properties[key] = value
            }
        }

        override fun toString(): String {
            val builder = StringBuilder()
            if (properties != null) {
                // fromIterable with no scheduler emits on the calling thread, so the builder is
                // filled before the string is assembled. Each entry adds a "key = value, " line.
                Observable.fromIterable(properties.entries)
                        .subscribe(EntryAppender(builder),
                                ErrorPrinter)
            }
            return "AliyunAnalyticModel{" +
                    "pageCurrent='" + pageCurrent + '\'' +
                    ", eventName='" + eventName + '\'' +
                    ",  propertiesMap= \n" + builder.toString() +
                    '}'
        }

        class Builder {
            var pageCurrent: String? = null
                private set
            var eventName: String? = null
                private set
            private var longitudeKey = "longitude"
            private var latitudeKey = "latitude"
            val properties: MutableMap<String, String?> = HashMap()

            fun setPageCurrent(pageCurrent: String?): Builder {
                this.pageCurrent = pageCurrent
                return this
            }

            /**
             * Each call queries the location service again and overwrites the stored longitude and
             * latitude.
             */
            fun setEventName(eventName: String?): Builder {
                this.eventName = eventName
                // Every event carries the current location
                val service: ILocationService = LocationServiceHelper.getLocationService()
                val location: Location = service.location
                putProperty(longitudeKey, location.longitude.toString())
                putProperty(latitudeKey, location.latitude.toString())
                return this
            }

            /**
             * A null key or null value is ignored rather than stored.
             */
            fun putProperty(key: String?, value: String?): Builder {
                if (key != null && value != null) {
                    properties[key] = value
                }
                return this
            }

            fun build(): AnalyticModel {
                return AnalyticModel(this)
            }

        }

        private class EntryAppender(private val builder: StringBuilder) : Consumer<Map.Entry<String, String?>> {
            override fun accept(entry: Map.Entry<String, String?>) {
                appendEntry(entry)
            }

            fun appendEntry(entry: Map.Entry<String, String?>?) {
                // A null entry prints as "null = null".
                builder.append(entry?.key).append(" = ").append(entry?.value).append(", ").append("\n")
            }

        }

        companion object {
            fun newBuilder(): Builder {
                return Builder()
            }
        }

        init {
            pageCurrent = builder.pageCurrent
            eventName = builder.eventName
            properties = builder.properties
        }
    }

    /**
     * Errors raised while building toString are only printed, so toString still returns whatever
     * was appended before the error.
     */
    private object ErrorPrinter : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            printError(throwable)
        }

        fun printError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
