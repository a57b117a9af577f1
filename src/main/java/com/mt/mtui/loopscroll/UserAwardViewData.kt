/*
 * Holds one user's award display fields: avatar, nickname, level, colour and prize image.
 */
package com.mt.mtui.loopscroll

data class UserAwardViewData(val avatar: String?, val nickname: String?, val level: String?, val color: Int, val prizeImageUrl: String?)
