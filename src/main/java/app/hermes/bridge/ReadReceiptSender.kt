/*
 * Builds a read receipt carrying HermesSdk's app id, serializes it to JSON and hands it to the
 * channel manager.
 */
package app.hermes.bridge

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.net.entity.ReadReceiptRequest
import app.channel2.ChannelManager
import hermes.json.GsonHelper

object ReadReceiptSender {

    /**
     * Java callers can call this directly on ReadReceiptSender.
     */
    @JvmStatic
    fun sendReadReceipt(version: Int, sessionId: String, readCount: Int) {
        AppMethodBeat.i(116725)
        val json = GsonHelper.toJson2(ReadReceiptRequest(version, sessionId, readCount, HermesSdk.hAppId))
        // A null from toJson2 means nothing is sent and no error is reported.
        if (json != null) {
            ChannelManager.getInstance().sendReadReceipt(-1, sessionId, json)
        }
        AppMethodBeat.o(116725)
    }
}
