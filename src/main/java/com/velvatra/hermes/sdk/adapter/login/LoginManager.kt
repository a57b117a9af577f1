/*
 * Keeps the SDK's current login user and tells registered listeners when it changes. login and
 * logout each set the in-memory user and persist it through the database. Each then runs the
 * session manager's login or logout and posts the user, or null, to every listener on the main
 * thread. The constructor is private, so the shared object comes from the synchronized, lazily
 * created getInstance.
 */
package com.velvatra.hermes.sdk.adapter.login

import com.velvatra.hermes.sdk.adapter.interfaces.LoginManager as ILoginManager
import com.velvatra.hermes.sdk.adapter.interfaces.UserListener
import app.session2.LoginUserSessionInfoManager
import database.DatabaseHolder
import hermes.log.HermesLog
import hermes.thread.MainThread

import java.util.concurrent.CopyOnWriteArrayList

class LoginManager private constructor() : ILoginManager {

    private val TAG = "LoginManager"
    /**
     * A copy-on-write list lets listeners be added while a posted callback is iterating it; a
     * listener added twice receives each event twice.
     */
    private val listeners = CopyOnWriteArrayList<UserListener>()


    private var currentUser: LoginUser? = null

    override fun addListeners(vararg listener: UserListener) {
        listener.forEach {
            listeners.add(it)
        }
    }

    override fun login(uid: String, accId: String, accessToken: String) {
        HermesLog.logDebug(TAG, "hermes login , uid:$uid , accId:$accId")
        val user = LoginUser(uid, accId, accessToken)
        // The in-memory user is set before the save and the session login, so isLoggedIn already
        // reports true during those calls.
        currentUser = user
        DatabaseHolder.database().saveUser(currentUser)
        LoginUserSessionInfoManager.getInstance().performLogin()
        MainThread.runOnMainThread {
            listeners.forEach {
                it.onLogin(user)
            }
        }
    }

    override fun logout() {
        HermesLog.logDebug(TAG, "hermes logout")
        currentUser = null
        DatabaseHolder.database().saveUser(null)
        LoginUserSessionInfoManager.getInstance().performLogout()
        MainThread.runOnMainThread {
            listeners.forEach {
                // Logout reaches listeners through onLogin with a null user.
                it.onLogin(null)
            }
        }
    }

    fun isLoggedIn(): Boolean {
        return currentUser != null
    }

    override fun getCurrentUser(): LoginUser? {
        return currentUser
    }

    companion object {
        private var instance: LoginManager? = null

        @Synchronized
        fun getInstance(): LoginManager {
            return instance ?: run {
                instance = LoginManager()
                return instance!!
            }
        }
    }

}
