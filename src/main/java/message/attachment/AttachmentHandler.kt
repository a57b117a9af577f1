package message.attachment

import com.velvatra.fileupload.FileUploader
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.hermes.common.consts.HMessageType
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.common.entity.attchment.AudioAttachment
import com.velvatra.hermes.common.entity.attchment.FileAttachment
import com.velvatra.hermes.common.entity.attchment.ImageAttachment
import com.velvatra.hermes.common.entity.attchment.LocationAttachment
import com.velvatra.hermes.common.entity.attchment.VideoAttachment
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Reads a message's attachment from its stored content and uploads the files of outgoing
 * attachments through the app's file uploader.
 */
class AttachmentHandler {

    /**
     * Returns the attachment that the message type holds, or null for types whose content is
     * plain text (text, tip, notification, custom ...).
     */
    fun parseAttachment(message: HMMessage, json: String?): MsgAttachment? {
        return when (message.msgType.value) {
            HMessageType.IMAGE -> ImageAttachment(json)
            HMessageType.AUDIO -> AudioAttachment(json)
            HMessageType.VIDEO -> VideoAttachment(json)
            HMessageType.LOCATION -> LocationAttachment(json)
            HMessageType.FILE -> FileAttachment(json)
            else -> null
        }
    }

    /**
     * An attachment that already has a url and is not forced to upload again is passed on as it
     * is; otherwise its local file is uploaded and the url stored into it.
     */
    fun upload(attachment: FileAttachment, callback: AttachmentCallback) {
        if (attachment.url.isNotEmpty() && !attachment.isForceUpload) {
            callback.onSuccess(attachment)
            return
        }
        val path = attachment.hmpath
        if (path.isNullOrEmpty()) {
            callback.onFailure(IllegalArgumentException("attachment has no file"))
            return
        }
        FileUploader.uploadFilePath(BUSINESS_TYPE, path).subscribe(object : DisposableSubscriber<UploadResult>() {
            override fun onNext(result: UploadResult) {
                if (result.isSuccess) {
                    attachment.hmurl = result.url
                    if (result.size > 0) {
                        attachment.hmsize = result.size
                    }
                    callback.onSuccess(attachment)
                    dispose()
                } else if (result.failureCode != 0 || result.failureMessage.isNotEmpty()) {
                    callback.onFailure(IllegalStateException("upload failed ${result.failureCode} ${result.failureMessage}"))
                    dispose()
                } else {
                    callback.onProgress(attachment, result.percent)
                }
            }

            override fun onError(t: Throwable) {
                callback.onFailure(t)
            }

            override fun onComplete() {
            }
        })
    }

    companion object {
        private const val BUSINESS_TYPE = "im"
    }
}
