/*
 * A video file attachment that adds a thumbnail url, its frame size and its length.
 */
package com.velvatra.hermes.common.entity.attchment.interfaces

interface IVideoAttachment : IFileAttachment {
    val thumbUrl: String
    val width: Int
    val height: Int
    /** Length in milliseconds. */
    val duration: Long
}
