/*
 * Lets an H5 page ask for the microphone runtime permission through the bridge. onPrepare
 * registers the issueAuthPicker action, and handleEvent passes only those events whose params
 * carry type recordAudio to an RxPermissions request. The subscriber then answers the same event
 * with a result holding success as the string 1 or 0. Any other action, a null params object or
 * another type gets no reply.
 */
package app.alrilix;

import android.Manifest;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.ResponseData;

public class RecordAudioPermissionPlugin extends BasePlugin {

    @Override
    public void onPrepare(ActionRegistry registry) {
        AppMethodBeat.i(244);
        // Must match the action string checked in handleEvent.
        registry.addAction("issueAuthPicker");
        AppMethodBeat.o(244);
    }

    @Override
    public void handleEvent(final H5BridgeContext bridgeContext, final H5Event event) {
        AppMethodBeat.i(247);
        String action = event.getAction();
        JSONObject params = event.getParams();

        if (TextUtils.equals(action, "issueAuthPicker")
                && params != null) {
            String type = params.getString("type");
            if (TextUtils.equals(type, "recordAudio")) {
                requestRecordAudioPermission(bridgeContext, event);
            }
        }
        AppMethodBeat.o(247);
    }

    private void requestRecordAudioPermission(H5BridgeContext bridgeContext, H5Event event) {
        AppMethodBeat.i(252);
        new RxPermissions(bridgeContext.getContext())
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> sendPermissionResult(bridgeContext, event, granted));
        AppMethodBeat.o(252);
    }

    /**
     * Declared to throw Exception so it can be called from the RxJava Consumer lambda above.
     */
    private static void sendPermissionResult(H5BridgeContext bridgeContext, H5Event event, Boolean granted) throws Exception {
        AppMethodBeat.i(257);
        // The outcome goes out as a string, not a boolean, and the response code is 0 whichever
        // way the user chose.
        String success = granted ? "1" : "0";
        JSONObject obj = new JSONObject();
        obj.put("success", success);
        bridgeContext.sendBridgeResult(event, new ResponseData(0, "", obj));
        AppMethodBeat.o(257);
    }
}
