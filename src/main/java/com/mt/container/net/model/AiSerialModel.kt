/*
 * Serializable data record for one serial, grouping display text, bgmUrl, a SerialGoalDTO goal and
 * AiSerialSurpriseDTO entries; every property is a var and can be reassigned after construction.
 */
package com.mt.container.net.model

import java.io.Serializable

data class AiSerialModel(
    var timbre: String,
    var gameBackground: String,
    var tips: String,
    var subTitle: String,
    var beforeGamePic: String?,
    var goal: SerialGoalDTO,
    var passBackground: String,
    var passTitle: String,
    var passSubTitle: String,
    var passContent: String,
    var bgmUrl: String,
    var aiAccId: String,
    var surpriseList: List<AiSerialSurpriseDTO>,
    var serialId: String,
    var title: String,
    var status: Int,
    var content: String
) : Serializable
