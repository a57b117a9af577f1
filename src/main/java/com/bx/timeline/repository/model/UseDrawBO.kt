/*
 * Holds one user's draw record: profile fields such as uid, gender, age, nickname, avatar and
 * signature, plus draw count, time, name and background image, and implements Serializable so
 * instances can go through Java serialization.
 */
package com.bx.timeline.repository.model

import java.io.Serializable

data class UseDrawBO(
    val uid: Long,
    val gender: Int,
    val age: Int, // 年龄
    val alias: String?,
    val avatar: String?, // 头像url
    val scheme: String?,
    val id: Long,
    val nickName: String?, // 昵称
    val signature: String?, // 签名
    val drawCount: Int, // 抽签次数
    val drawTime: Long, // 抽签时间
    val drawName: String?, // 抽签名称
    val backImage: String?, // 签背景图
    val ruleUrl: String?
) : Serializable
