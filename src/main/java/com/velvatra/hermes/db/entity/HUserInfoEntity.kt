/*
 * Holds one user's profile, plus group-member fields that stay at their defaults unless set, as a
 * serializable record keyed by id. The id is built once at construction from parentId and accId
 * through makeId. The one-argument constructor passes an empty parentId, so its id equals accId.
 * toString prints most fields as one line.
 */
package com.velvatra.hermes.db.entity

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class HUserInfoEntity(
    /**父id*/
    val parentId: String,
    /**accId*/
    val accId: String
) : Serializable {
    /**主键id*/
    var id: String = makeId(parentId, accId)
        set(id) {
            // A value assigned here replaces the id as is; it is not rebuilt from parentId and
            // accId.
            AppMethodBeat.i(116224)
            field = id
            AppMethodBeat.o(116224)
        }

    /**userId*/
    var uid: String? = null

    /**昵称*/
    var nickName: String? = null

    /**备注名*/
    var remarkName: String? = null
    /**群备注*/
    var groupRemarkName: String? = null

    /**性别*/
    var gender = 0

    /**年龄*/
    var age = 0

    /**头像地址*/
    var avatar: String? = null


    /**此用户是否为好友*/
    var isFriend = false

    /**此用户的信息版本号*/
    var userVersion = 0


    /*群成员相关：只有群内成员，才有值*/

    /**是否屏蔽了群消息*/
    var isNoDisturb = false

    var groupId: String? = null

    /**群管理员身份*/
    var groupMemberRole = 0

    /**群成员身份版本*/
    var groupMemberVersion = 0

    /**扩展字段*/
    var ext: String? = null

    /**删除标志位*/
    @JvmField
    var isDelete: Int = 0

    /**
     * With parentId "" the id is just accId, e.g. accId "u7" gives id "u7".
     */
    constructor(accId: String) : this("", accId) {
        AppMethodBeat.i(116311)
        AppMethodBeat.o(116311)
    }

    /**
     * The output leaves out id, uid, parentId and accId, and labels gender as "sex" and
     * groupMemberRole as "groupMemberIdentify".
     */
    override fun toString(): String {
        AppMethodBeat.i(116298)
        val string = ("HUserInfo:{" + "nickName: " + nickName + ", " +
                "remarkName: " + remarkName + ", " +
                "groupRemarkName: " + groupRemarkName + ", " +
                "avatar: " + avatar + ", " +
                "userVersion: " + userVersion + ", " +
                "groupMemberVersion: " + groupMemberVersion + ", " +
                "groupId: " + groupId + ", " +
                "groupMemberIdentify: " + groupMemberRole + ", " +
                "isFriend: " + isFriend + ", " +
                "isNoDisturb: " + isNoDisturb + ", " +
                "sex: " + gender + ", " +
                "age: " + age + ", " +
                "ext: " + ext + ", " +
                "isDelete: " + isDelete +
                "}")
        AppMethodBeat.o(116298)
        return string
    }

    companion object {
        /**
         * A null parentId counts as empty, and the parts are joined with no separator, e.g.
         * parentId "g1" and accId "u2" give "g1u2".
         */
        fun makeId(parentId: String?, accId: String): String {
            AppMethodBeat.i(120466)
            val makeId = "${parentId ?: ""}${accId}"
            AppMethodBeat.o(120466)
            return makeId
        }
    }

}
