/*
 * Turns a risk-limit payload into UI: dispatchConsumption parses it into a LimitingConsumption
 * and, by showType, shows a prompt dialog, opens /live/verify or logs the default tip. The dialog
 * splits the certification buttons into one main and one secondary button, and each click goes
 * through openScheme to executeScheme, which routes by schemeType. The payload's traceId, scene,
 * certType, showType and riskTraceId travel unchanged along this chain.
 */
package com.ixrovio.network

import android.content.DialogInterface
import android.text.TextUtils
import app.device.info.DeviceInfo
import app.device.info.JsonUtils
import app.log2.LogHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.widget.dialog.MessageDialog.MessageDialogBuilder
import org.greenrobot.eventbus.EventBus
import lifecycle.AppLifecycleManager

object ConsumptionRouter {
    /**
     * Public entry for running one button's action; a null button does nothing, because
     * executeScheme returns at once.
     */
    @JvmStatic
    fun openScheme(
        buttonInfo: ButtonInfo?, traceId: String?, scene: Int,
        certType: Int, showType: Int, riskTraceId: String?
    ) {
        AppMethodBeat.i(122258)
        executeScheme(buttonInfo, traceId, scene, certType, showType, riskTraceId)
        AppMethodBeat.o(122258)
    }

    /**
     * A null map returns at once, and if fromJson yields null the method ends with no dialog,
     * navigation or log.
     */
    @JvmStatic
    fun dispatchConsumption(
        consumptionMap: Map<String, String>?,
        defaultTip: String?
    ) {
        AppMethodBeat.i(122241)
        if (consumptionMap == null) {
            AppMethodBeat.o(122241)
            return
        }
        val consumption = JsonUtils.fromJson(
            consumptionMap.toString(), LimitingConsumption::class.java
        )
        if (consumption != null) {
            // 1-弹框提示，3-直接跳转认证，其余展示默认提示
            when (consumption.showType) {
                1 -> showConsumptionDialog(consumption)
                // showType 3 skips the dialog and opens verification directly with the payload's
                // own scene, certType and traceId, the same extras a FACE_RECOGNITION button
                // sends.
                3 -> ARouter.getInstance()
                    .build("/live/verify")
                    .withInt("showType", consumption.showType)
                    .withInt("scene", consumption.scene)
                    .withInt("verifyType", consumption.certType)
                    .withString("traceId", consumption.traceId)
                    .navigation()
                else -> LogHelper.log(defaultTip)
            }
        }
        AppMethodBeat.o(122241)
    }

    private fun showConsumptionDialog(consumption: LimitingConsumption) {
        AppMethodBeat.i(122247)
        val info: CertificationInfo = consumption.certification
        val topic = info.topic
        val content = info.content

        val buttons = splitButtons(consumption)
        // The safe casts give null when no button had that role, so the dialog still opens, for
        // example with only a MAIN button.
        val mainInfo = buttons["mainInfo"] as? ButtonInfo

        val subInfo = buttons["subInfo"] as? ButtonInfo
        // A missing button gives an empty label rather than null.
        val subButtonLabel = if (subInfo?.title != null) subInfo.title else ""
        val mainButtonLabel = if (mainInfo?.title != null) mainInfo.title else ""

        val curActivity = AppLifecycleManager.getInstance().currentContext
        // The positive button runs the secondary button's action and the negative button runs the
        // MAIN button's action; each click routes first, then dismisses the dialog.
        MessageDialogBuilder(curActivity).setTitle(topic).setMessage(content)
            .setPositiveButton(
                subButtonLabel
            ) { dialog: DialogInterface, which: Int ->
                AppMethodBeat.i(122195)
                openScheme(
                    subInfo, consumption.traceId, consumption.scene, consumption.certType,
                    consumption.showType, consumption.riskTraceId
                )
                dialog.dismiss()
                AppMethodBeat.o(122195)
            }.setNegativeButton(
                mainButtonLabel
            ) { dialog: DialogInterface, which: Int ->
                AppMethodBeat.i(122209)
                openScheme(
                    mainInfo, consumption.traceId, consumption.scene, consumption.certType,
                    consumption.showType, consumption.riskTraceId
                )
                dialog.dismiss()
                AppMethodBeat.o(122209)
            }.show()
        AppMethodBeat.o(122247)
    }

    // MAIN 类型为主按钮，其余按钮中最后一个作为次按钮
    private fun splitButtons(consumption: LimitingConsumption): Map<String, Any?> {
        AppMethodBeat.i(122251)
        // Holds two keys, mainInfo and subInfo, which showConsumptionDialog reads back by those
        // same strings; a role with no button is stored as null.
        val buttonMap: MutableMap<String, Any?> = HashMap(2)
        var mainInfo: ButtonInfo? = null
        var subInfo: ButtonInfo? = null
        // Later matches overwrite earlier ones in both roles: for types [MAIN, A, B, MAIN], the
        // second MAIN becomes main and B becomes sub.
        for (info in consumption.certification.buttonModelList) {
            if (ButtonType.MAIN == info.type) {
                mainInfo = info
            } else {
                subInfo = info
            }
        }
        buttonMap["mainInfo"] = mainInfo
        buttonMap["subInfo"] = subInfo
        AppMethodBeat.o(122251)
        return buttonMap
    }

    private fun executeScheme(
        buttonInfo: ButtonInfo?, traceId: String?, scene: Int,
        certType: Int, showType: Int, riskTraceId: String?
    ) {
        AppMethodBeat.i(122255)
        // A null button, such as when the dialog had no button of that role, ends here with no
        // navigation.
        if (buttonInfo == null) {
            AppMethodBeat.o(122255)
            return
        }
        // The route is chosen by schemeType, not by type; scheme is read only in the else branch.
        when (buttonInfo.schemeType) {
            ActionType.FACE_RECOGNITION -> ARouter.getInstance()
                .build("/live/verify")
                .withInt("showType", showType)
                .withInt("scene", scene)
                .withInt("verifyType", certType)
                .withString("traceId", traceId)
                .navigation()
            // The feedback and identity targets depend on the app package name; a package not
            // listed here falls through and nothing opens.
            ActionType.FEEDBACK -> when (DeviceInfo.getPackageName2()) {
                "com.velbevio.gaigai" -> ARouter.getInstance().build("/customerService/startChat").navigation()
                "com.mivomex.xiaoyuzhou" -> ARouter.getInstance().build(ApiConfig.getFeedbackUrl()).navigation()
                "com.velvatra.yuer" -> ARouter.getInstance().build("/user/feedback").navigation()
            }
            ActionType.IDENTITY -> when (DeviceInfo.getPackageName2()) {
                "com.velbevio.gaigai" -> ARouter.getInstance().build("bixin://webpage/push?yppHideNavBar=1&url=https://h5.app.example/identity/index").navigation()
                "com.mivomex.xiaoyuzhou" -> ARouter.getInstance().build(ApiConfig.getIdentityUrl()).navigation()
                "com.velvatra.yuer" -> ARouter.getInstance().build("yuer://webpage/push?yppHideNavBar=1&url=" + ApiConfig.getIdentityUrl()).navigation()
            }
            // CONTINUE opens no page and instead posts riskTraceId on the default EventBus so
            // subscribers can carry on with the follow-up operation.
            ActionType.CONTINUE -> EventBus.getDefault().post(TraceIdEvent(riskTraceId))
            // 其余类型按按钮自带的 scheme 跳转
            else -> if (!TextUtils.isEmpty(buttonInfo.scheme)) {
                ARouter.getInstance().build(buttonInfo.scheme).navigation()
            }
        }
        AppMethodBeat.o(122255)
    }
}
