package com.velvatra.hermes.common.entity.attchment.interfaces

import android.net.Uri

/**
 * A file sent with a message: where it is locally and after upload.
 */
interface IFileAttachment : MsgAttachment {
    val path: String?
    val size: Long
    val extension: String
    val md5: String
    val url: String
    val displayName: String
    val fileName: String
    val thumbPath: String?
    val fileUri: Uri?
    val isForceUpload: Boolean
}
