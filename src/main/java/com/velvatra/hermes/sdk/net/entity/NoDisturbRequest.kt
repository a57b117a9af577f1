/*
 * Serializable status setting for one session id and session type.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * This is not a data class, so instances compare by reference and have no copy.
 */
class NoDisturbRequest(val status:Int,val sessionId:String,val imSessionType:Int):Serializable{


}
