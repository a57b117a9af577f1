/*
 * Receives payment results coming back from WeChat. On creation and on each new intent it hands
 * the intent to the IWXAPI, which calls back onResp. A successful response is reported to
 * XxqPayManager as result 1, and the activity finishes whatever the outcome.
 */
package com.velvatra.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WxPayProxyActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(26507)
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api?.handleIntent(intent, this)
        AppMethodBeat.o(26507)
    }

    override fun onNewIntent(intent: Intent?) {
        AppMethodBeat.i(26520)
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent)
        api?.handleIntent(intent, this)
        AppMethodBeat.o(26520)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        AppMethodBeat.i(26532)
        // A null or non-OK response is not reported, so XxqPayManager's listener gets no error
        // callback from here.
        if (resp != null && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // 1 表示支付成功
            XxqPayManager.instance.notifyResult(1)
        }
        finish()
        AppMethodBeat.o(26532)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }


}
