/*
 * An attachment for a shared place: its coordinates plus an address text.
 */
package com.velvatra.hermes.common.entity.attchment.interfaces

interface ILocationAttachment : MsgAttachment {
    val latitude: Double
    val longitude: Double
    val address: String
}
