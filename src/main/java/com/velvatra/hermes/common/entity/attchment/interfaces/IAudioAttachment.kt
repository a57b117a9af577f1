/*
 * An audio file attachment that adds its playback length to the file fields.
 */
package com.velvatra.hermes.common.entity.attchment.interfaces

interface IAudioAttachment : IFileAttachment {
    /** Length in milliseconds. */
    val duration: Long
}
