/*
 * Receives WeChat SDK callbacks: on creation it hands its launching intent to the API held by
 * ThirdLoginManager, which calls back onReq or onResp on this activity. Requests are ignored, and
 * every response closes the activity. For codes that reach the default branch, it also posts the
 * response's code on the default EventBus as a TextPairEvent.
 */
package com.dalmetia.xiaoluscript.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bx.core.event.TextPairEvent;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.thirdparty.thirdLogin.ThirdLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(871);
        super.onCreate(savedInstanceState);

        // Passing this as the handler is what routes the intent's request or response to onReq or
        // onResp below.
        ThirdLoginManager.getInstance().getApi().handleIntent(getIntent(), this);

        AppMethodBeat.o(871);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        AppMethodBeat.i(883);
        // The entry closes on every answer. Error codes -6 through -1 (the user cancelled or
        // denied, or WeChat failed) only print an empty line; 0 (success) goes on into default.
        finish();
        switch (resp.errCode) {
            case -6:
                System.out.println();
                break;
            case -5:
                System.out.println();
                break;
            case -4:
                System.out.println();
                break;
            case -3:
                System.out.println();
                break;
            case -2:
                System.out.println();
                break;
            case -1:
                System.out.println();
                break;
            case 0:
                System.out.println();
            // Reached by errCode 0 through fall-through and by any code outside -6 to 0, such as
            // 1. The cast requires the response to be a SendAuth.Resp; any other response type
            // throws ClassCastException here.
            default:
                // 登录回调：转发授权码
                System.out.println();
                // The event pairs an empty text with the response code.
                EventBus.getDefault().post(new TextPairEvent("", ((SendAuth.Resp) resp).code));
                break;
        }
        AppMethodBeat.o(883);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
