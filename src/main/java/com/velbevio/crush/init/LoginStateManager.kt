/*
 * Relays account-service login and logout callbacks to the registered observers, and treats the
 * account as logged out while teen mode is active. Login callbacks are dropped in teen mode, but
 * logout callbacks always pass through. A teen-mode change event re-sends whichever state
 * isLoggedIn now reports. Observers are kept in a copy-on-write list, so each dispatch iterates a
 * snapshot.
 */
package com.velbevio.crush.init

import com.mt.teenager.TeenyModeStateManager
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import event.EventCenter
import java.util.concurrent.CopyOnWriteArrayList

object LoginStateManager {

    interface LoginStateObserver {
        fun onLoggedIn()
        fun onLoggedOut()
    }

    private val observers = CopyOnWriteArrayList<LoginStateObserver>()

    /**
     * Both hooks are registered once, on first access to the object, so account events from before
     * that point are never relayed.
     */
    init {
        AccountService.getInstance().addListener(object : AccountListener {
            override fun onUpdated(sender: IAccountService?) {
            }

            override fun onLogin(sender: IAccountService?, type: LoginType?) {
                if (!isTeenMode()) {
                    dispatchLogin()
                }
            }

            override fun onLogout(sender: IAccountService?) {
                dispatchLogout()
            }
        })

        // Fires on a switch in either direction. For example, turning teen mode on while signed in
        // makes isLoggedIn false, so observers get onLoggedOut.
        EventCenter.subscribe("EVENT_TEENY_MODE_CHANGE", this) {
            if (isLoggedIn()) {
                dispatchLogin()
            } else {
                dispatchLogout()
            }
        }
    }

    fun addObserver(observer: LoginStateObserver) {
        observers.add(observer)
    }

    private fun dispatchLogin() {
        observers?.forEach { it.onLoggedIn() }
    }

    private fun dispatchLogout() {
        observers?.forEach { it.onLoggedOut() }
    }

    fun isLoggedIn(): Boolean {
        return AccountService.getInstance().isLoggedIn && !isTeenMode()
    }

    // 是否处于青少年模式
    private fun isTeenMode(): Boolean {
        return TeenyModeStateManager.isTeenyModeActive()
    }

}
