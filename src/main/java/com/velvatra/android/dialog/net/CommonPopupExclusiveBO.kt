/*
 * Holds one popup's display data as a serializable value: texts, image and audio links, prices, a
 * button's text and scheme, a count-down and an audio length. equals, hashCode and toString are
 * written by hand over all 21 properties in declaration order. Each of the three runs between a
 * pair of AppMethodBeat calls that share one id, and every return passes the matching o call.
 */
package com.velvatra.android.dialog.net

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

/**
 * All properties are nullable vars. Changing one after the object is stored in a HashSet, or used
 * as a HashMap key, changes its hash, and the entry can then no longer be found.
 */
data class CommonPopupExclusiveBO(var popupContentId: String?,
                                  var title: String?,
                                  var avatar: String?,
                                  var audioUrl: String?,
                                  var nickname: String?,
                                  var catIcon: String?,
                                  var catId: String?,
                                  var catName: String?,
                                  var desc: String?,
                                  var sign:String?,
                                  var price: String?,
                                  var originPrice: String?,
                                  var buttonText: String?,
                                  var buttonScheme: String?,
                                  var countDown: Int?,
                                  var audioLength: Int?,
                                  var bgImg: String?,
                                  var commaImg: String?,
                                  var uid: String?,
                                  var countDownTips: String?,
                                  var priceIcon:String?):Serializable {
    override fun equals(other: Any?): Boolean {

        AppMethodBeat.i(59268)
        val result: Boolean
        // On the identity shortcut the closing o call with 59268 must still run before the early
        // return, so the calls stay paired.
        if (this === other) {
            result = true
            AppMethodBeat.o(59268)
            return result
        }
        result = if (other is CommonPopupExclusiveBO) {
            // == treats two nulls as equal, and the chain stops at the first mismatch. Prices are
            // Strings, so they are compared as text: "10" and "10.00" are not equal.
            popupContentId == other.popupContentId &&
            title == other.title &&
            avatar == other.avatar &&
            audioUrl == other.audioUrl &&
            nickname == other.nickname &&
            catIcon == other.catIcon &&
            catId == other.catId &&
            catName == other.catName &&
            desc == other.desc &&
            sign == other.sign &&
            price == other.price &&
            originPrice == other.originPrice &&
            buttonText == other.buttonText &&
            buttonScheme == other.buttonScheme &&
            countDown == other.countDown &&
            audioLength == other.audioLength &&
            bgImg == other.bgImg &&
            commaImg == other.commaImg &&
            uid == other.uid &&
            countDownTips == other.countDownTips &&
            priceIcon == other.priceIcon
        } else false
        AppMethodBeat.o(59268)
        return result
    }

    override fun hashCode(): Int {

        AppMethodBeat.i(59224)
        // Equal objects must give equal hashes, so any property added to the constructor has to be
        // added to equals, hashCode and toString alike. Each step multiplies by 31 and wraps on
        // Int overflow. For example, with only popupContentId = "a" (hash 97) and all else null,
        // the result is 97·31^20 truncated to 32 bits.
        var result = popupContentId?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (audioUrl?.hashCode() ?: 0)
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (catIcon?.hashCode() ?: 0)
        result = 31 * result + (catId?.hashCode() ?: 0)
        result = 31 * result + (catName?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (sign?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (originPrice?.hashCode() ?: 0)
        result = 31 * result + (buttonText?.hashCode() ?: 0)
        result = 31 * result + (buttonScheme?.hashCode() ?: 0)
        // An Int? adds its own value, and null adds 0. A null countDown and a countDown of 0
        // therefore hash the same, but equals still tells them apart.
        result = 31 * result + (countDown ?: 0)
        result = 31 * result + (audioLength ?: 0)
        result = 31 * result + (bgImg?.hashCode() ?: 0)
        result = 31 * result + (commaImg?.hashCode() ?: 0)
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (countDownTips?.hashCode() ?: 0)
        result = 31 * result + (priceIcon?.hashCode() ?: 0)
        AppMethodBeat.o(59224)
        return result
    }

    override fun toString(): String {

        AppMethodBeat.i(59143)
        // Null properties print as "null", so this text cannot distinguish a null property from
        // the string "null".
        val toString = "CommonPopupExclusiveBO(popupContentId=$popupContentId, title=$title, avatar=$avatar, audioUrl=$audioUrl, nickname=$nickname, catIcon=$catIcon, catId=$catId, catName=$catName, desc=$desc, sign=$sign, price=$price, originPrice=$originPrice, buttonText=$buttonText, buttonScheme=$buttonScheme, countDown=$countDown, audioLength=$audioLength, bgImg=$bgImg, commaImg=$commaImg, uid=$uid, countDownTips=$countDownTips, priceIcon=$priceIcon)"
        AppMethodBeat.o(59143)
        return toString
    }

}
