/*
 * Wraps a MessageCallback to time the sending of one message. beginMessage starts the timing.
 * onResult ends it so the duration is recorded, and onError sends a failure report instead. Each
 * event is passed to the delegate first, when one is given.
 */
package com.velvatra.hermes.common.utils.report

import app.channel.listener.MessageCallback
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.IMessage

class MessageReportCallback(
    private val delegate: MessageCallback<IMessage>?
) : MessageCallback<IMessage> {

    /**
     * Holds the message most recently begun. It is cleared after a result or an error, so a later
     * error reports nothing.
     */
    private var currentMessage: IMessage? = null

    fun beginMessage(msg: IMessage) {
        currentMessage = msg
        ImReportManager.recordSendTime(msg.uuid, msg.msgType.value)
    }

    override fun onProgress(progress: Double) {
        delegate?.onProgress(progress)
    }

    override fun onError(e: HermesException) {
        delegate?.onError(e)
        currentMessage?.let {
            ImReportManager.reportSendFailure(it.uuid, e)
        }
        currentMessage = null
    }

    override fun onResult(result: IMessage) {
        delegate?.onResult(result)
        // The timing is ended by the result's own uuid, not by currentMessage.
        ImReportManager.cancelSendTime(result.uuid)
        currentMessage = null
    }
}
