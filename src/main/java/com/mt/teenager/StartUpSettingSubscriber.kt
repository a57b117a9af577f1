/*
 * Hands the age state from a loaded user setting to TeenyModeStateManager.updateAgeState; a null
 * result passes null on.
 */
package com.mt.teenager

import com.elralix.net.lift.ResultSubscriber

internal class StartUpSettingSubscriber : ResultSubscriber<StartUpUserSetting>() {

    override fun onSuccesses(result: StartUpUserSetting?) {
        super.onSuccesses(result)
        TeenyModeStateManager.updateAgeState(result?.userAgeStatusVO)
    }
}
