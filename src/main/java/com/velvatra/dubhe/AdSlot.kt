/*
 * Describes one ad request for a placement key, sent as the request body and kept serializable.
 * The AdSlotBuilder copies only the key and the view sizes into a new slot, clamping those sizes
 * first.
 */
package com.velvatra.dubhe

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

import kotlin.jvm.Transient

class AdSlot(val placeKey: String) : Serializable {

    /**
     * 请求范围(宽 x 高)
     * 若非请求是可以不填，若是需要明确广告宽高，则需要指定大小
     */
    var width: Int = 0
    var height: Int = 0
    var count: Int = 0
    /**
     * Taken from AdManager when the slot is constructed.
     */
    val sdkVersion: String = AdManager.getVersion()
    /**
     * View sizes are marked transient, so Java serialization skips them; -1 and -2 are the
     * defaults the builder keeps.
     */
    @Transient
    var viewWidth: Int = -1
    @Transient
    var viewHeight: Int = -2
    /**
     * Set only directly on the slot, never by the builder, and left out of toString.
     */
    var ubt: String? = null

    override fun toString(): String {
        AppMethodBeat.i(29592);
        val adSlot = "AdSlot(placeKey=$placeKey, width=$width, height=$height, count=$count, " +
                "sdkVersion='$sdkVersion', viewWidth=$viewWidth, viewHeight=$viewHeight)"
        AppMethodBeat.o(29592);
        return adSlot
    }


    /**
     * The builder never changes width, height or count, so built slots keep 0 for them.
     */
    class AdSlotBuilder {
        private var placeKey: String? = null
        private var width: Int = 0
        private var height: Int = 0
        private var count: Int = 0
        private var viewWidth: Int = -1
        private var viewHeight: Int = -2

        fun placeKey(placeKey: String): AdSlotBuilder {
            AppMethodBeat.i(29910);
            this.placeKey = placeKey;
            AppMethodBeat.o(29910);
            return this
        }

        fun viewWidth(viewWidth: Int): AdSlotBuilder {
            // -1 and -2 pass through unchanged, any other negative becomes 0, and other values are
            // kept: -5 gives 0, 300 gives 300.
            if (viewWidth == -1 || viewWidth == -2) {
                this.viewWidth = viewWidth
            } else {
                if (viewWidth < 0) {
                    this.viewWidth = 0
                } else {
                    this.viewWidth = viewWidth;
                }
            }
            return this
        }

        /**
         * Same clamping as viewWidth: -7 gives 0, -2 stays -2.
         */
        fun viewHeight(viewHeight: Int): AdSlotBuilder {
            if (viewHeight == -1 || viewHeight == -2) {
                this.viewHeight = viewHeight
            } else {
                if (viewHeight < 0) {
                    this.viewHeight = 0
                } else {
                    this.viewHeight = viewHeight;
                }
            }
            return this
        }

        /**
         * Returns null and logs it when no placeKey was set; otherwise returns a slot filled with
         * the builder values.
         */
        fun build(): AdSlot? {
            AppMethodBeat.i(29951);
            if (placeKey == null) {
                AdLog.log("AdSlot placeKey is null")
            }
            return (if (placeKey != null) AdSlot(placeKey!!).apply {
                width = this@AdSlotBuilder.width
                height = this@AdSlotBuilder.height
                count = this@AdSlotBuilder.count
                viewWidth = this@AdSlotBuilder.viewWidth
                viewHeight = this@AdSlotBuilder.viewHeight
            }
            else {
                null
            }).also {
                AppMethodBeat.o(29951);
            }
        }

    }
}
