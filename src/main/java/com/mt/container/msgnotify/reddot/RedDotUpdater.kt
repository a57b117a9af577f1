/*
 * Pushes a RedDotUpdateEntity's badge list to the shared RedDotManager instance, logging the list
 * first.
 */
package com.mt.container.msgnotify.reddot

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lib.reddot.RedDotManager
import log.Logger

object RedDotUpdater {

    @JvmStatic
    fun updateBadges(entity: RedDotUpdateEntity) {
        AppMethodBeat.i(89839)
        val badgeInfoList = entity.badgeInfoList
        // Null or empty lists are skipped, so the manager is never called with nothing to apply.
        if (!badgeInfoList.isNullOrEmpty()) {
            Logger.log(badgeInfoList.toString())
            RedDotManager.getInstance().updateBadges(badgeInfoList)
        }
        AppMethodBeat.o(89839)
    }
}
