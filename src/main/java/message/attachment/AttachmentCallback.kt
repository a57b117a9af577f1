package message.attachment

import com.velvatra.hermes.common.entity.attchment.FileAttachment

/**
 * Told how the upload of a message's file attachment goes. onSuccess gets the attachment with
 * the uploaded file's url.
 */
interface AttachmentCallback {
    fun onSuccess(attachmentElement: FileAttachment)

    fun onFailure(e: Throwable)

    fun onProgress(fileAttachment: FileAttachment, progress: Double)
}
