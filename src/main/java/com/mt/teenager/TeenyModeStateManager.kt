/*
 * Works out teen mode from two values saved in TeenagerPreferences: the explicit switch and the
 * age state loaded from the server. Mode counts as active when the switch is on or the status is
 * MayBeMinor or Minor. applyAgeState, updateAgeState and setTeenyMode write these values. The
 * age-state methods compare activity before and after the write, post "EVENT_TEENY_MODE_CHANGE" on
 * a change and route to the status page or the main entry. User config comes from TeenyApi, either
 * through fetchStartUpSetting or through reloadUserSetting, which the two H5 events registered in
 * init trigger.
 */
package com.mt.teenager

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import h5.bridge.EventDispatcher
import event.EventCenter
import io.reactivex.disposables.Disposable
import user.UserManager
import utils.TeenagerPreferences

object TeenyModeStateManager {

    /**
     * Runs once, on the object's first use, so these plugins are registered only after some member
     * has been touched.
     */
    init {
        // Reload the user setting after real-name verification or a mobile change
        EventDispatcher.registerPlugin("event_realname_verify_success", object : EventDispatcher.EventPlugin {
            override fun dispatch(payLoad: String) {
                reloadUserSetting()
            }
        })
        EventDispatcher.registerPlugin("event_change_mobile_success", object : EventDispatcher.EventPlugin {
            override fun dispatch(payLoad: String) {
                reloadUserSetting()
            }
        })
    }

    /**
     * Writes both values directly, with no change event and no navigation, unlike applyAgeState
     * and setTeenyMode.
     */
    @JvmStatic
    fun saveState(state: Boolean, status: TeenyAgeState) {
        TeenagerPreferences.getInstance().teenagerMode = state
        TeenagerPreferences.getInstance().teenyAgeState = status
    }

    /**
     * Returns true when the teen page was started, so the caller can stop its own flow.
     */
    @JvmStatic
    fun navigateIfTeenyMode(context: Context): Boolean {
        val result = isTeenyModeActive()
        if (result) {
            TeenyModeActivity.start(context)
        }
        return result
    }

    /**
     * The caller owns the returned Disposable. A null result is ignored, and a non-null one fully
     * replaces the stored age state through applyAgeState.
     */
    @JvmStatic
    fun fetchStartUpSetting(): Disposable {
        return TeenyApi.getUserConfig().subscribeWith(object : ResultSubscriber<StartUpUserSetting>(false) {
            override fun onSuccesses(result: StartUpUserSetting?) {
                super.onSuccesses(result)
                if (result == null) {
                    return
                }
                applyAgeState(result.userAgeStatusVO)
            }
        })

    }

    /**
     * 是否为青少年模式
     */
    @JvmStatic
    fun isTeenyModeActive(): Boolean {
        val teenagerMode = TeenagerPreferences.getInstance().teenagerMode
        val ageState = TeenagerPreferences.getInstance().teenyAgeState
        // For example, with the switch off and status Minor this is true, and with the switch off
        // and status Adult it is false.
        return teenagerMode
                || ageState?.status == TeenyAgeState.MayBeMinor
                || ageState?.status == TeenyAgeState.Minor
    }

    /**
     * 具体的青少年模式开关状态
     */
    fun isTeenagerModeFlag(): Boolean = TeenagerPreferences.getInstance().teenagerMode

    /**
     * Saves the switch, mirrors it into the stored login response and posts the change event even
     * when the value did not change.
     */
    @JvmStatic
    fun setTeenyMode(state: Boolean) {
        TeenagerPreferences.getInstance().teenagerMode = state
        // The stored login keeps the flag that MainActivity restores on the next start.
        val loginResponse = UserManager.getInstance().loginResponse
        loginResponse.isTeenMode = state
        UserManager.getInstance().setLoginResponse(loginResponse)
        // The posted value is the switch itself, not isTeenyModeActive(). Turning the switch off
        // while the status is Minor therefore posts false.
        EventCenter.post("EVENT_TEENY_MODE_CHANGE", state)
        if (!state) {
            navigateToMain()
        }
    }

    /**
     * A null state leaves the stored age state untouched.
     */
    fun setAgeState(state: TeenyAgeState?) {
        if (state != null) {
            TeenagerPreferences.getInstance().teenyAgeState = state
        }
    }

    /**
     * Changes only an age state that is already stored; with none stored, the status is dropped.
     */
    fun setAgeStatus(status: Int?) {
        if (status == null) {
            return
        }
        var ageState = TeenagerPreferences.getInstance().teenyAgeState
        if (ageState != null) {
            ageState.status = status
            // The object is saved again so that the changed status reaches the preferences.
            TeenagerPreferences.getInstance().teenyAgeState = ageState
        }
    }

    /**
     * Falls back to Adult when no age state has been stored.
     */
    fun getAgeStatus(): Int {
        return TeenagerPreferences.getInstance().teenyAgeState?.status ?: TeenyAgeState.Adult
    }

    fun getTipMessages(): List<String> {
        val isTeenyMode = TeenagerPreferences.getInstance().teenagerMode
        val ageState = TeenagerPreferences.getInstance().teenyAgeState
        // The switch takes precedence. With the switch on and status Minor, teenModeOpenTipMsg is
        // chosen, and a missing list at any branch yields an empty list.
        return when {
            isTeenyMode -> ageState?.teenModeOpenTipMsg
            ageState?.status != null && ageState.status == TeenyAgeState.MayBeMinor -> ageState.suspectedTeenTipMsg
            ageState?.status != null && ageState.status == TeenyAgeState.Minor -> ageState.teenTipMsg
            else -> ageState?.teenModeNotOpenTipMsg
        } ?: emptyList()
    }

    fun getAuthComponent(): JumpComponent? {
        return TeenagerPreferences.getInstance().teenyAgeState?.authComponent
    }

    fun getAppealComponent(): JumpComponent? {
        return TeenagerPreferences.getInstance().teenyAgeState?.appealComponent
    }

    fun getPageLogo(): String? {
        return TeenagerPreferences.getInstance().teenyAgeState?.pageLogo
    }

    @JvmStatic
    fun syncTeenyMode() {
        ApiServiceManager.getInstance().obtainService(TeenyModeService::class.java)
                .cleanPassword()
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : ResultSubscriber<Any>() {
                    override fun onSuccess(result: ResponseResult<Any>) {
                        TeenyModeStateManager.setTeenyMode(false)
                    }
                })
    }

    /**
     * With [isStatusOnly] only the status of the stored age state is replaced.
     */
    @JvmStatic
    fun applyAgeState(state: TeenyAgeState?, isStatusOnly: Boolean = false): Unit {
        // Activity is sampled before the write so that only a real transition posts the event or
        // navigates.
        val oldState = isTeenyModeActive()
        if (isStatusOnly) {
            val status = state?.status
            if (status != null) {
                setAgeStatus(status)
            }
        } else {
            setAgeState(state)
        }
        val newState = isTeenyModeActive()
        if (oldState != newState) {
            EventCenter.post("EVENT_TEENY_MODE_CHANGE", newState)
        }
        // Going from inactive to active opens the status page, going from active to inactive opens
        // main, and no change means no navigation.
        if (newState) {
            if (!oldState) {
                navigateToTeenyStatus()
            }
        } else if (oldState) {
            navigateToMain()
        }
    }

    /**
     * Unlike applyAgeState, this opens the status page whenever mode is active afterwards, even if
     * it was already active, so a reload while Minor opens "/teeny/status" again.
     */
    fun updateAgeState(ageState: TeenyAgeState?): Unit {
        val oldState = isTeenyModeActive()
        setAgeState(ageState)
        val newState = isTeenyModeActive()
        if (oldState != newState) {
            EventCenter.post("EVENT_TEENY_MODE_CHANGE", newState)
        }
        if (newState) {
            navigateToTeenyStatus()
        } else if (oldState) {
            navigateToMain()
        }
    }

    /**
     * The returned Disposable is discarded, so the request is not tied to any lifecycle.
     */
    fun reloadUserSetting() {
        TeenyApi.getUserConfig().subscribeWith(StartUpSettingSubscriber())
    }

    private fun navigateToTeenyStatus(): Unit {
        // greenChannel makes ARouter skip its interceptors for this route, as it also does for
        // "/main/entry".
        ARouter.getInstance().build("/teeny/status").greenChannel().navigation()
    }

    private fun navigateToMain(): Unit {
        ARouter.getInstance().build("/main/entry").greenChannel().navigation()
    }

}
