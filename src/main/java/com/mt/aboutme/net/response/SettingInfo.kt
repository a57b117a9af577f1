/*
 * Models one row of a settings list built from a response, for a multi-type list adapter. The
 * moduleType string picks the row's view type through viewType. getItemType and getType both
 * return that same value, so either adapter interface gets the same layout. isGroupType, hasGroup
 * and hasSubTitle derive display flags from viewType and the text fields.
 */
package com.mt.aboutme.net.response

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.entity.MultiItemEntity

import adapter.multitype.ItemTyped

import java.io.Serializable

data class SettingInfo(
    var groupKey: String?,
    var key: String?
) : MultiItemEntity, ItemTyped, Serializable {
    companion object {
        const val TYPE_GROUP = 1
        const val TYPE_SWITCH = 2
        const val TYPE_NAVIGATION = 3
        const val TYPE_SELECT = 4
        const val ID_CLEAR_CACHE = "clearCache"
        /**
         * This holds the same string that viewType maps to TYPE_NAVIGATION.
         */
        const val RIGHT_SLIP = "rightSlip"
        const val PAGE_KEY_SETTING = "settingPage"
        const val PAGE_KEY_PRIVACY_SETTING = "privacyPage"
        const val PAGE_KEY_MSG_SETTING = "msgNotifyPage"
        const val PAGE_KEY_RECEIVE_RANGEl = "msgReceiveRangePage"
        const val MSG_SETTING_RANGE = "receiveMsgRange"
        const val PAGE_KEY_TEEN_SETTING = "teenPage"
    }

    /**
     * These properties sit outside the primary constructor, so the data class's equals, hashCode,
     * copy and toString ignore them and compare only groupKey and key.
     */
    var id: String? = null
    var title: String? = null
    var moduleType: String? = null
    var status: Int? = null
    var value: Int = 0
    var schema: String? = null
    var rightText: String? = null
    var subTitle: String? = null
    var groupName: String? = null
    var tipMessage: String? = null
    val viewType: Int
        get() {
            AppMethodBeat.i(86446);
            var itemViewType = 0
            // A null or unlisted moduleType, such as "banner", leaves 0, which matches none of the
            // TYPE_ constants.
            when (moduleType) {
                "groupTitle" -> itemViewType = TYPE_GROUP
                "switchItem" -> itemViewType = TYPE_SWITCH
                "rightSlip" -> itemViewType = TYPE_NAVIGATION
                "listItem" -> itemViewType = TYPE_SELECT
            }
            AppMethodBeat.o(86446);
            return itemViewType
        }

    val isGroupType: Boolean
        get() {
            AppMethodBeat.i(86447);
            val groupType = viewType == TYPE_GROUP
            AppMethodBeat.o(86447);
            return groupType
        }


    val hasGroup: Boolean
        get() {
            AppMethodBeat.i(86453);
            // A group title row never reports a group. Any other row does once groupName is
            // non-empty; for example, a switchItem with groupName "Privacy" gives true.
            val hasGroup = viewType != TYPE_GROUP && !TextUtils.isEmpty(groupName)
            AppMethodBeat.o(86453);
            return hasGroup
        }

    val hasSubTitle: Boolean
        get() {
            AppMethodBeat.i(86457);
            // TextUtils.isEmpty treats null and "" alike, so both give false.
            val hasSubTitle = !TextUtils.isEmpty(subTitle)
            AppMethodBeat.o(86457);
            return hasSubTitle
        }

    override fun getItemType(): Int {
        AppMethodBeat.i(86460);
        val itemViewType = viewType
        AppMethodBeat.o(86460);
        return itemViewType
    }

    override fun getType(): Int {
        AppMethodBeat.i(86463);
        val itemViewType = viewType
        AppMethodBeat.o(86463);
        return itemViewType
    }
}
