/*
 * An image file attachment that adds a thumbnail url and its dimensions.
 */
package com.velvatra.hermes.common.entity.attchment.interfaces

interface IImageAttachment : IFileAttachment {
    val thumbUrl: String
    val width: Int
    val height: Int
}
