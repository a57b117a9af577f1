/*
 * Handles help-find-message notifications for the logged-in account. It turns each complete
 * session range in the payload into a bookmark and saves them in one batch off the calling thread.
 * It ignores notifications with no account id, with a null or empty range list, or for an account
 * other than the current user. It also ignores any call when nobody is logged in.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import android.text.TextUtils
import app.notify.custom.BaseCustomNotificationAction
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import hermes.thread.ThreadLauncher
import database.DatabaseHolder

/**
 * 求助找消息action
 *
 */
class HelpFindMsgAction(type: String) : BaseCustomNotificationAction<HelpFindMsgSession>(type, HelpFindMsgSession::class.java) {

    override fun onAction(type: String?, data: HelpFindMsgSession) {
        if (TextUtils.isEmpty(data.accId)) {
            return
        }

        if ((data.ext?.isEmpty() != false)) {
            return
        }

        val currentUser = LoginManager.getInstance().getCurrentUser()
        val currentAccId = currentUser?.accId ?: return

        if (!TextUtils.equals(data.accId, currentAccId)) {
            return
        }

        //找消息区间同步

        ThreadLauncher.launch {
            val bookmarkList = ArrayList<HBookmarkEntity>()
            for (session in data.ext) {
                // Entries missing a session id, a start or an end are skipped. Start and end must
                // parse as Long, or toLong throws NumberFormatException.
                if (session?.sessionId.isNullOrEmpty() || session?.start.isNullOrEmpty() || session?.end.isNullOrEmpty()){
                    continue
                }
                val bookmark=HBookmarkEntity().apply {
                    this.type = 4
                    beginSyncTime =session.start.toLong()
                    endSyncTime =session.end.toLong()
                    sessionId =session.sessionId
                }
                bookmarkList.add(bookmark)
            }
            if (bookmarkList.isNotEmpty()){
                DatabaseHolder.getInstance().bookmarkRepository?.saveAll(*bookmarkList.toTypedArray())
            }
        }

    }
}
