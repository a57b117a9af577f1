/*
 * Stores message and notification switches for the current user. Some setters write through the
 * shared UserPreferences instance. The others go through putBoolean2, which writes to a
 * SharedPreferences file named after the logged-in uid, so those values belong to one account.
 * Every method is wrapped in AppMethodBeat.i/o calls that use the same number.
 */
package app.preference

import android.content.Context
import android.content.SharedPreferences

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

import common.UserPreferences
import user.UserManager

import kotlin.jvm.JvmStatic

object AppSettings {

    @JvmStatic
    fun setDisplayChatRead(isDisplayChatRead: Boolean) {
        AppMethodBeat.i(82720)
        UserPreferences.getInstance().put("displayChatRead", isDisplayChatRead)
        AppMethodBeat.o(82720)
    }

    @JvmStatic
    fun setNewMsgSound(value: Boolean) {
        AppMethodBeat.i(82731)
        // Goes through putBoolean2, so the value is stored per uid and not in UserPreferences.
        putBoolean2("new_msg_sound", value)
        AppMethodBeat.o(82731)
    }

    @JvmStatic
    fun setNewMsgShake(value: Boolean) {
        AppMethodBeat.i(82737)
        putBoolean2("new_msg_shake", value)
        AppMethodBeat.o(82737)
    }

    /**
     * 信件banner提示开关
     */
    @JvmStatic
    fun setRemindBixinBanner(value: Boolean) {
        AppMethodBeat.i(82749)
        UserPreferences.getInstance().put("remindBixinBanner", value)
        AppMethodBeat.o(82749)
    }

    /**
     * 消息详情提示开关
     */
    @JvmStatic
    fun setMessageDetail(value: Boolean) {
        AppMethodBeat.i(82755)
        putBoolean2("shared_key_setting_messagedetail", value)
        AppMethodBeat.o(82755)
    }

    @JvmStatic
    fun setRemindMessageFree(value: Int) {
        AppMethodBeat.i(82758)
        // Turns the Int into a Boolean: 1 stores true, and any other value, such as 0, 2 or -1,
        // stores false.
        UserPreferences.getInstance().put("setting_msg_remindmessageFree", value == 1)
        AppMethodBeat.o(82758)
    }

    @JvmStatic
    fun setRemindPrivateMessage(value: Int) {
        AppMethodBeat.i(82767)
        // Same mapping as setRemindMessageFree: only 1 counts as on.
        UserPreferences.getInstance().put("setting_msg_remindprivateMessage", value == 1)
        AppMethodBeat.o(82767)
    }

    @JvmStatic
    fun putBoolean2(key: String, value: Boolean) {
        AppMethodBeat.i(82772)
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        getPreferences().edit().putBoolean(key, value).apply()
        AppMethodBeat.o(82772)
    }

    /**
     * 以当前用户uid为文件名的SharedPreferences
     */
    @JvmStatic
    fun getPreferences(): SharedPreferences {
        AppMethodBeat.i(82780)
        val context = EnvironmentService.getInstance().context
        // The file name comes from the uid at call time, so a different account reads and writes a
        // different file.
        val sp = context.getSharedPreferences(UserManager.getInstance().uid, Context.MODE_PRIVATE)
        AppMethodBeat.o(82780)
        return sp
    }
}
