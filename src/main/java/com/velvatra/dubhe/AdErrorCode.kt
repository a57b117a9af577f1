/*
 * Each ad failure has a fixed numeric code and message, numbered 1001 to 1004 in declaration
 * order.
 */
package com.velvatra.dubhe

/**
 * Error codes handed to AdErrorCallback.onError.
 */
enum class AdErrorCode(val code: Int, val message: String) {
    AdSlotNull(1001, "adSlot is null"),
    SplashNoCache(1002, "no cached splash ad"),
    RuntimeError(1003, "runtime error"),
    VideoPlayError(1004, "video play error")
}
