/*
 * Registers six notification action handlers with HermesSdk.customNotificationManager, each built
 * with its own string code, in one call that needs no arguments or state. Actions in these six
 * classes are added only when registerActions runs, so it must be called before their codes are
 * expected to be handled.
 */
package app.notify.actions

import app.hermes.bridge.HermesSdk
import com.velvatra.hermes.sdk.adapter.notification.inner.action.DeleteSessionAction
import com.velvatra.hermes.sdk.adapter.notification.inner.action.EditStatusAction
import com.velvatra.hermes.sdk.adapter.notification.inner.action.HelpFindMsgAction
import com.velvatra.hermes.sdk.adapter.notification.inner.action.KickOutAction
import com.velvatra.hermes.sdk.adapter.notification.inner.action.SessionVersionUpdateAction
import com.velvatra.hermes.sdk.adapter.notification.inner.action.SyncDeletedSessionAction

object ActionRegistrar {
    fun registerActions() {
        HermesSdk.customNotificationManager.addAction(SessionVersionUpdateAction("1042"))
        HermesSdk.customNotificationManager.addAction(EditStatusAction("1113"))
        HermesSdk.customNotificationManager.addAction(KickOutAction("1118"))
        HermesSdk.customNotificationManager.addAction(DeleteSessionAction("1150"))
        HermesSdk.customNotificationManager.addAction(SyncDeletedSessionAction("1151"))
        HermesSdk.customNotificationManager.addAction(HelpFindMsgAction("2020"))
    }
}
