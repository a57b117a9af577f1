/*
 * Serializable age-state record: an integer status, four nullable lists of tip messages, two jump
 * components and a logo string, all defaulting to null.
 */
package com.mt.repository.model

import java.io.Serializable

/**
 * 青少模式 首页解锁弹窗页面 存储青少模式启动页面的设置 依次为成人 未成年人 疑似未成年人
 * @param suspectedTeenTipMsg 疑似未成年人提示语
 */
data class TeenyAgeState(var status:Int? = null,var teenTipMsg:List<String>?=null,
    var suspectedTeenTipMsg:List<String>?=null,
    var teenModeOpenTipMsg:List<String>?=null,
    var teenModeNotOpenTipMsg:List<String>?=null,
    var authComponent: JumpComponent? = null,var appealComponent:JumpComponent? =null,
    var pageLogo:String? = null) :Serializable{
    /**
     * Codes for status; being Int?, status may also be null or any other value.
     */
    companion object{
        const val Adult = 1    //成年人
        const val Minor = 2    //未成年人
        const val MayBeMinor = 3  //疑似未成年人
    }
}
